/*
 * Writes debug and warning messages to Android's log through one shared instance, all under the
 * tag "MobLog".
 */
package com.mob.tools;

import android.util.Log;

public class MobLog {
	private static final String TAG = "MobLog";
	private static final MobLog INSTANCE = new MobLog();

	public static MobLog getInstance() {
		return INSTANCE;
	}

	public void d(String msg) {
		Log.d(TAG, msg);
	}

	public void d(Throwable t) {
		Log.d(TAG, "", t);
	}

	public void w(Throwable t) {
		Log.w(TAG, t);
	}

	/**
	 * A format that does not match its args makes String.format throw before anything is logged.
	 */
	public void d(Throwable t, String format, Object... args) {
		Log.d(TAG, String.format(format, args), t);
	}
}
