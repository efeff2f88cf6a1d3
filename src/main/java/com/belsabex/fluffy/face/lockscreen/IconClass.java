/*
 * Keeps the lock screen's clock, date and battery views current, redrawing them whenever a
 * screen-on, screen-off or battery-changed broadcast arrives. The owning activity passes in the
 * views, text sizes, colours and typeface, then registers it. Battery broadcasts also refresh the
 * percentage text and switch between a charging animation and the level image.
 */
package com.belsabex.fluffy.face.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IconClass extends BroadcastReceiver {

	AnimationDrawable anime;
	ImageView battery;
	TextView Time;
	TextView Date, percentage;
	Typeface fontstyle;
	int size_t, color_t, size_d, color_d;

	/**
	 * The View arguments are cast here, so t, d and p must be TextViews and b an ImageView.
	 */
	IconClass(View t, View d, View p, View b, int s_t, int c_t, int s_d,
			int c_d, Typeface font) {
		Time = (TextView) t;
		Date = (TextView) d;
		battery = (ImageView) b;
		fontstyle = font;
		size_t = s_t;
		size_d = s_d;
		color_t = c_t;
		color_d = c_d;
		percentage = (TextView) p;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		anime = new AnimationDrawable();

		if (intent.getAction().equals("android.intent.action.SCREEN_ON")
				|| intent.getAction().equals("android.intent.action.SCREEN_OFF")
				|| intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
			setDate(size_d, color_d);
			setTime(size_t, color_t);
			// Screen-on and screen-off intents carry no level extra, so getBattery returns -1 and
			// the icon is left unchanged.
			setBatteryImage(getBattery(intent));
		}

		if(intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
			percentage.setTypeface(fontstyle);
			percentage.setTextColor(Color.BLACK);
			percentage.setText(getBattery(intent)+"%");
			// Only the USB and AC plug values start the animation; any other value, including the
			// -1 default, takes the level-image branch.
			int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
			if(usbCharge || acCharge){	
				
						battery.setImageBitmap(null);
						// The bitmap is cleared so it does not cover the background, which is cast
						// to AnimationDrawable and so must be an animation-list resource.
						battery.setBackgroundResource(R.drawable.heartbeat);
						anime =(AnimationDrawable) battery.getBackground();
						anime.start();
			}  else {	
				
						if(anime.isRunning())
						anime.stop();
						battery.setBackgroundResource(0);
						setBatteryImage(getBattery(intent));
			}		
		}
	}

	private int getBattery(Intent intent) {
		return intent.getIntExtra("level", -1);
	}

	public void setTime(int size, int color) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dft = new SimpleDateFormat("HH:mm");
		String time = dft.format(cal.getTime());
		Time.setText(time);
		Time.setTextSize(size);
		Time.setTextColor(color);
		Time.setTypeface(fontstyle);
	}

	public void setDate(int size, int color) {
		// Gives the month abbreviation and full weekday name in the default locale; the day of
		// month is then appended after another hyphen.
		SimpleDateFormat dft = new SimpleDateFormat("MMM-EEEE");
		Calendar cal = Calendar.getInstance();
		String Month = dft.format(cal.getTime());
		Date.setText(Month + '-' + cal.get(Calendar.DATE));
		Date.setTextSize(size);
		Date.setTextColor(color);
		Date.setTypeface(fontstyle);
	}

	public void setBatteryIcon() {}
	
	/**
	 * Maps a level to ten images in buckets of ten, e.g. 47 falls in 41–50 and shows b5; 0, -1 or
	 * anything above 100 match no branch and keep the current image.
	 */
	public void setBatteryImage(float level) {

		if (level >= 1 && level <= 10) {
			battery.setImageResource(R.drawable.b1);
		} else if (level >= 11 && level <= 20) {
			battery.setImageResource(R.drawable.b2);
		} else if (level >= 21 && level <= 30) {
			battery.setImageResource(R.drawable.b3);
		} else if (level >= 31 && level <= 40) {
			battery.setImageResource(R.drawable.b4);
		} else if (level >= 41 && level <= 50) {
			battery.setImageResource(R.drawable.b5);
		} else if (level >= 51 && level <= 60) {
			battery.setImageResource(R.drawable.b6);
		} else if (level >= 61 && level <= 70) {
			battery.setImageResource(R.drawable.b7);
		} else if (level >= 71 && level <= 80) {
			battery.setImageResource(R.drawable.b8);
		} else if (level >= 81 && level <= 90) {
			battery.setImageResource(R.drawable.b9);
		} else if (level >= 91 && level <= 100) {
			battery.setImageResource(R.drawable.b10);
		}

	}
}
