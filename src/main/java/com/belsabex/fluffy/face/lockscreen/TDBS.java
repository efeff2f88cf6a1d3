/*
 * Background service that stands in for the system keyguard. On start it disables the keyguard and
 * registers a ClassRecever, so each screen-off launches the lock screen activity. On destroy it
 * undoes both and clears the static isRunning flag.
 */
package com.belsabex.fluffy.face.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.TextView;

public class TDBS extends Service {
	ClassRecever rc;
	ImageView btic;
	ImageView battery, signals;
	TextView Time, date;
	KeyguardManager.KeyguardLock kl;
	public static boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// The lock handle is kept in a field so that onDestroy re-enables the same keyguard it
		// disabled.
		kl = km.newKeyguardLock("IN");
		kl.disableKeyguard();

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_OFF");
		rc = new ClassRecever();
		registerReceiver(rc, filter);

		isRunning = true;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(rc);
		kl.reenableKeyguard();
		isRunning = false;
		super.onDestroy();
	}

}
