/*
 * Robolectric tests of the TDBS service lifecycle. Creating and starting the service disables the
 * keyguard, sets TDBS.isRunning and registers a ClassRecever for screen-off, and destroying it
 * undoes all three. While it runs, a screen-off broadcast starts RoseActivity with an exact flag
 * set, unless the audio mode is in-call.
 */
package com.belsabex.fluffy.face.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serviceDisablesKeyguardAndWatchesScreenOffUntilDestroyed() {
		ServiceController<TDBS> service = Robolectric.buildService(TDBS.class).create().startCommand(0, 1);
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// The test reads the keyguard state through a fresh lock, so false here means the service
		// disabled the keyguard.
		assertFalse(shadowOf(km.newKeyguardLock("test")).isEnabled());
		assertTrue(TDBS.isRunning);
		assertTrue(isRegistered());

		service.destroy();
		assertFalse(TDBS.isRunning);
		assertFalse(isRegistered());
		assertTrue(shadowOf(km.newKeyguardLock("test")).isEnabled());
	}

	@Test
	public void screenOffOpensLockScreenInNewTaskButNotDuringCall() {
		Robolectric.buildService(TDBS.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(RoseActivity.class.getName(), lock.getComponent().getClassName());
		// Starting an activity from a service context needs NEW_TASK. The other flags are checked
		// as one exact combination, so any added or missing flag fails.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION
				| Intent.FLAG_ACTIVITY_CLEAR_TASK, lock.getFlags());

		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
		// The audio mode was set to in-call just above, so this second screen-off must start
		// nothing. The first started activity was already taken from the queue by the earlier
		// read.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * True when any registered receiver is a ClassRecever whose filter includes screen-off.
	 */
	private boolean isRegistered() {
		return shadowOf(app).getRegisteredReceivers().stream().anyMatch(
				w -> w.broadcastReceiver instanceof ClassRecever && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF));
	}
}
