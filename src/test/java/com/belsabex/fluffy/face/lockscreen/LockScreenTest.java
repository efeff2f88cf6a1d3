/*
 * Robolectric tests of RoseActivity as a lock screen. Each test opens it after a sticky 55%
 * battery broadcast. It then drives the activity with battery broadcasts, vertical drags on the
 * lock view and key events. The tests check the zipper frame, the clock and date text, the battery
 * image and percentage, and whether the activity finishes. Drawables are identified by the
 * resource id they were loaded from.
 */
package com.belsabex.fluffy.face.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LockScreenTest {
	Application app = RuntimeEnvironment.getApplication();
	RoseActivity rose;
	View lock;
	TextView time, date, percent;
	ImageView battery;

	@Before
	public void openLockScreen() {
		// Sent sticky before the activity is built, so a battery receiver the activity registers
		// gets level 55 at once. The test expects image b6 for that level.
		app.sendStickyBroadcast(battery(55, 0));
		rose = Robolectric.buildActivity(RoseActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		lock = rose.findViewById(R.id.lock);
		time = rose.findViewById(R.id.textView1);
		date = rose.findViewById(R.id.textView2);
		percent = rose.findViewById(R.id.textView3);
		battery = rose.findViewById(R.id.imageView2);
	}

	@Test
	public void opensOnFirstFrameWithBannerClockAndBattery() {
		assertEquals(R.drawable.red1, resId(lock.getBackground()));
		assertTrue(((LinearLayout) rose.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
		assertEquals(new SimpleDateFormat("MMM-EEEE").format(new Date()) + "-"
				+ Calendar.getInstance().get(Calendar.DATE), date.getText().toString());
		assertEquals(Color.rgb(252, 39, 145), time.getCurrentTextColor());
		assertEquals(40 * 3, time.getTextSize(), 0.1);
		assertSame(time.getTypeface(), percent.getTypeface());
		assertEquals("55%", percent.getText().toString());
		assertEquals(R.drawable.b6, resId(battery.getDrawable()));
	}

	@Test
	public void batteryLevelsAtBandEdges() {
		// Checks the edges of the battery image bands: 1 and 10 expect b1, 11 expects b2, and 91
		// and 100 expect b10. With 55 giving b6 and 30 giving b3 elsewhere, each image covers ten
		// percent.
		int[][] levelAndImage = { { 1, R.drawable.b1 }, { 10, R.drawable.b1 }, { 11, R.drawable.b2 },
				{ 91, R.drawable.b10 }, { 100, R.drawable.b10 } };
		for (int[] li : levelAndImage) {
			send(battery(li[0], 0));
			assertEquals(li[0] + "%", percent.getText().toString());
			assertEquals("level " + li[0], li[1], resId(battery.getDrawable()));
		}
	}

	@Test
	public void chargingRunsHeartbeatUntilUnplugged() {
		send(battery(30, BatteryManager.BATTERY_PLUGGED_USB));
		AnimationDrawable heartbeat = (AnimationDrawable) battery.getBackground();
		assertTrue(heartbeat.isRunning());
		// While charging, the foreground image has no bitmap, which leaves the running heartbeat
		// animation in the background visible.
		assertNull(((BitmapDrawable) battery.getDrawable()).getBitmap());

		send(battery(30, 0));
		assertFalse(heartbeat.isRunning());
		assertNull(battery.getBackground());
		assertEquals(R.drawable.b3, resId(battery.getDrawable()));
	}

	@Test
	public void unzippingPastLastFrameUnlocks() {
		// A press at y 100 is expected to miss the handle, so even a long drag keeps the first
		// frame.
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 1000);
		assertEquals("off the handle", R.drawable.red1, resId(lock.getBackground()));
		touch(MotionEvent.ACTION_DOWN, 400);
		for (View v : new View[] { time, date, percent, battery })
			assertEquals(View.GONE, v.getVisibility());
		// From a press at 400, each 130 px step down shows the next frame: 530 red1, 660 red2, up
		// to 1050 red5. One more step, to 1180, finishes the activity.
		int y = 400;
		for (int frame : ZipperTheme.THEME_RED) {
			touch(MotionEvent.ACTION_MOVE, y += 130);
			assertEquals(frame, resId(lock.getBackground()));
			assertFalse(rose.isFinishing());
		}
		touch(MotionEvent.ACTION_MOVE, y + 130);
		assertTrue(rose.isFinishing());
	}

	@Test
	public void draggingUpStepsBackAndLettingGoCloses() {
		touch(MotionEvent.ACTION_DOWN, 400);
		touch(MotionEvent.ACTION_MOVE, 530);
		touch(MotionEvent.ACTION_MOVE, 660);
		touch(MotionEvent.ACTION_MOVE, 790);
		assertEquals(R.drawable.red3, resId(lock.getBackground()));
		// Moving back up 130 px steps back one frame, from red3 to red2.
		touch(MotionEvent.ACTION_MOVE, 660);
		assertEquals(R.drawable.red2, resId(lock.getBackground()));

		// Letting go before the last frame resets to red1 and shows the hidden views again,
		// without unlocking.
		touch(MotionEvent.ACTION_UP, 660);
		assertEquals(R.drawable.red1, resId(lock.getBackground()));
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals(View.VISIBLE, battery.getVisibility());
		assertFalse(rose.isFinishing());
	}

	@Test
	public void backDoesNotCloseLockScreen() {
		rose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		rose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(rose.isFinishing());
		// HOME is reported as not handled, while volume up is consumed.
		assertFalse(rose.onKeyDown(KeyEvent.KEYCODE_HOME, null));
		assertTrue(rose.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
	}

	private Intent battery(int level, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Receivers run on the main looper, so idling it delivers the broadcast before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float y) {
		// x stays at 360 and both event times stay at 0, so only the vertical position varies.
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 360, y, 0));
	}

	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
