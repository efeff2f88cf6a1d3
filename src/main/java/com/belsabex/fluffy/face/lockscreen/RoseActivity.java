/*
 * Full-screen lock screen that the user unlocks by dragging a handle downward through a themed
 * sequence of background frames. Touch handling keeps the last accepted Y position and a frame
 * index: each downward step of one fifteenth of the screen height advances a frame, each upward
 * step goes back, and running past the last frame finishes the activity. Lifting the finger
 * restores the first frame and the status views. It also shows a banner ad and registers an
 * IconClass receiver for the clock and battery views, unregistering it in onDestroy.
 */
package com.belsabex.fluffy.face.lockscreen;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RoseActivity extends Activity implements OnTouchListener {
	/**
	 * count is the index of the next frame to show and Yax the Y of the last accepted step; both
	 * return to 0 when the finger lifts.
	 */
	int width, height, closedImage, count, last, Yax;
	RelativeLayout rl,myadd;
	int[] images;
	boolean mov;
	Handler hndlr;
	private AdView adview;
	private LinearLayout adLayout;
	private IconClass MyBdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);
		images = getImages();
		closedImage = images[0];
		myadd = findViewById(R.id.myAdd);
		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.Bannerfront));
		adLayout = findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		myadd.bringToFront();
		rl = findViewById(R.id.lock);
		rl.setBackgroundResource(closedImage);
		// Display size is read once here; onTouch derives the handle column and the step length
		// from it.
		height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		rl.setOnTouchListener(this);
		mov = false;
		setDateTimeBattery();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// E.g. on a 1080x1920 display the handle column centres on x=360, accepted from 260 to
		// 460, and each step is 128 pixels.
		int handleX = width / 3;
		int step = height / 15;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (checkX(event, handleX) && checkY(event)) {
				images = getImages();
				Yax = (int) event.getY();
				mov = true;
				Invisible();
				break;
			}
			// a touch outside the handle is treated as a move
		case MotionEvent.ACTION_MOVE:
			if (isScrollDown(event, step) && (mov) && checkX(event, handleX)) {
					try {
						Yax = (int) event.getY();
						// Post-increment shows images[count] and then advances; once count reaches
						// the array length the access throws and the activity finishes, which is
						// the unlock.
						rl.setBackgroundResource(images[count++]);
					}catch(IndexOutOfBoundsException ioobe){
						finish();	
					}
			} else if (isScrollUp(event, step) && checkX(event, handleX)) {
					try{
					Yax = (int) event.getY();
					// Pre-decrement steps back one and shows the frame before it, e.g. count 3
					// becomes 2 and images[1] is shown; from count 1 the index is -1, which throws
					// and sets count to 0.
					rl.setBackgroundResource(images[--count - 1]);
					}catch(IndexOutOfBoundsException e){
						count =0;
					}
				 }
			 break;

		case MotionEvent.ACTION_UP:
			rl.setBackgroundResource(closedImage);
			Visible();
			Yax = 0;
			count = 0;
			mov = false;

			break;
		}

		return true;
	}

	private boolean checkY(MotionEvent event) {
		// Fixed pixel bounds, independent of screen size, limit where a drag may start.
		return event.getY() <= 590 && event.getY() >= 340;
	}

	private boolean checkX(MotionEvent event, int handleX) {
		return event.getX() <= handleX + 100 && event.getX() >= handleX - 100;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are reported as unhandled; every other key returns true, marking it
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return true;
	}

	private boolean isScrollDown(MotionEvent event, int step) {
		return (event.getY() >= Yax + (step));
	}

	private boolean isScrollUp(MotionEvent event, int step) {
		return (event.getY() <= Yax - (step));
	}
	
	private int[] getImages() {
		// THEME_VALUE 1 selects the blue frames; 0, a missing key or any other value falls back to
		// red.
		int[] images = ZipperTheme.THEME_RED;
		SharedPreferences prefsTheme = PreferenceManager.getDefaultSharedPreferences(this);
		if(prefsTheme.getInt(ZipperTheme.THEME_VALUE,0)==0)
			images = ZipperTheme.THEME_RED;
		else if(prefsTheme.getInt(ZipperTheme.THEME_VALUE,0)==1)
			images = ZipperTheme.THEME_BLUE;
		return images;
	}
		
	private void setDateTimeBattery() {
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/6f.otf");
		MyBdr = new IconClass(findViewById(R.id.textView1), findViewById(R.id.textView2), findViewById(R.id.textView3),
				findViewById(R.id.imageView2), 40, Color.rgb(252, 39, 145), 18,Color.BLACK, font);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.BATTERY_CHANGED");
		// BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery state
		// at once and the views are filled without waiting for a change.
		registerReceiver(MyBdr, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in setDateTimeBattery; without it the receiver would leak
		// with the destroyed activity.
		unregisterReceiver(MyBdr);
		super.onDestroy();
	}

	void Invisible() {
		findViewById(R.id.imageView2).setVisibility(View.GONE);
		findViewById(R.id.textView1).setVisibility(View.GONE);
		findViewById(R.id.textView2).setVisibility(View.GONE);
		findViewById(R.id.textView3).setVisibility(View.GONE);
	}

	void Visible() {
		findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
		findViewById(R.id.textView1).setVisibility(View.VISIBLE);
		findViewById(R.id.textView2).setVisibility(View.VISIBLE);
		findViewById(R.id.textView3).setVisibility(View.VISIBLE);
	}
}
