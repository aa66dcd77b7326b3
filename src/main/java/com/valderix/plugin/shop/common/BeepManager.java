/*
 * Plays the shake feedback: the constructor loads both raw sounds into a two-stream SoundPool, the
 * shake call plays one and vibrates for 200 ms, and the end call only plays the other.
 */
package com.valderix.plugin.shop.common;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.valderix.plugin.shop.R;

/**
 * 摇一摇的声音与震动
 */
public class BeepManager {
	private static final long VIBRATE_DURATION = 200L;
	private final Vibrator vibrator;
	private final SoundPool soundPool;
	private final int shakeSound;
	private final int endSound;

	public BeepManager(Activity activity) {
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		soundPool = new SoundPool.Builder().setMaxStreams(2).build();
		// Keeps the sound IDs that load returns; play takes these IDs, not the resource IDs.
		shakeSound = soundPool.load(activity, R.raw.shake_sound, 1);
		endSound = soundPool.load(activity, R.raw.shake_end, 1);
	}

	public void playBeepSoundAndVibrate() {
		soundPool.play(shakeSound, 1f, 1f, 0, 0, 1f);
		vibrator.vibrate(VIBRATE_DURATION);
	}

	public void playBeepSoundEnd() {
		soundPool.play(endSound, 1f, 1f, 0, 0, 1f);
	}
}
