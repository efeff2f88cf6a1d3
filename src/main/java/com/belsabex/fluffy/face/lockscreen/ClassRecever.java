/*
 * Reacts to the screen turning off by launching the lock screen activity in a fresh task that is
 * cleared of earlier instances and kept out of recents, but skips the launch while the audio
 * system reports a phone call.
 */
package com.belsabex.fluffy.face.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class ClassRecever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			Intent LockIntent = new Intent(context, RoseActivity.class);
			LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NO_ANIMATION
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (!isCallActive(context))
				context.startActivity(LockIntent);
		}
	}

	
	public static boolean isCallActive(Context context){

		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Only MODE_IN_CALL counts; ringing and every other audio mode return false.
		return manager.getMode() == AudioManager.MODE_IN_CALL;

	}	
	
	
}
