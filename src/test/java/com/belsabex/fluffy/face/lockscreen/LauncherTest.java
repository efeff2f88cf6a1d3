/*
 * Robolectric test that follows the app from the manifest's launch entry to the lock screen. It
 * taps Blue and checks the saved preference and the TDBS intent. It then runs that service, sends
 * a screen-off broadcast and builds the RoseActivity that results. A final tap on Red checks that
 * a service already running is left alone.
 */
package com.belsabex.fluffy.face.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints its screen; then a tap on Blue locks the screen on a blue frame. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void blueChoiceStartsServiceAndLocksOnBlueFrame() throws Exception {
		// Resets the static flag, which an earlier test's service may have left true. Without the
		// reset, choose would skip startService and getNextStartedService would return null.
		TDBS.isRunning = false;
		// Resolving the launch intent from the package avoids naming the entry activity. The test
		// works whatever class the manifest marks as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(launcher.getWindow().getDecorView(), "");

		launcher.findViewById(R.id.blue).performClick();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(ZipperTheme.THEME_VALUE, 0));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TDBS.class.getName(), service.getComponent().getClassName());

		Robolectric.buildService(TDBS.class, service).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Screen-off is delivered on the main looper, so the looper is idled before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		RoseActivity rose = Robolectric.buildActivity(RoseActivity.class, lock).setup().get();
		// blue1 is the first frame of THEME_BLUE, so the stored preference 1 selected the blue
		// set.
		assertEquals(R.drawable.blue1,
				shadowOf(rose.findViewById(R.id.lock).getBackground()).getCreatedFromResId());

		launcher.findViewById(R.id.red).performClick();
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(ZipperTheme.THEME_VALUE, 1));
		assertNull("the running service is not started again", shadowOf(app).getNextStartedService());
	}

	/**
	 * Prints the view tree depth first, indenting two spaces per level and quoting the text of
	 * each TextView.
	 */
	private static void print(View v, String indent) {
		System.out.println(indent + v.getClass().getSimpleName()
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
