/*
 * Lets the user pick a zipper theme: choose stores 1 under THEME_VALUE for the view with id blue
 * and 0 for any other view. It then starts TDBS only while TDBS.isRunning is false. Each theme
 * array lists its five frames in display order.
 */
package com.belsabex.fluffy.face.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

public class ZipperTheme extends Activity {
	public static final String THEME_VALUE = "theme";
	public static final int[] THEME_RED = { R.drawable.red1, R.drawable.red2,
			R.drawable.red3, R.drawable.red4, R.drawable.red5 };
	public static final int[] THEME_BLUE = { R.drawable.blue1, R.drawable.blue2,
			R.drawable.blue3, R.drawable.blue4, R.drawable.blue5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zipper_theme);
	}

	public void choose(View v) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt(THEME_VALUE, v.getId() == R.id.blue ? 1 : 0).commit();
		// The static flag stops a second tap from starting the service again. The test checks this
		// by tapping Red after the service is already running.
		if (!TDBS.isRunning)
			startService(new Intent(this, TDBS.class));
	}
}
