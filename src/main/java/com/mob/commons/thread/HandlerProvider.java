/*
 * Lazily builds one shared background thread with a Handler on its Looper, so callers without a
 * Looper can post work or receive callbacks there.
 */
package com.mob.commons.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerProvider {
	private static HandlerProvider instance;
	private final Handler handler;

	private HandlerProvider() {
		HandlerThread thread = new HandlerThread("MobHandler");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public static synchronized HandlerProvider getInstance() {
		if (instance == null) {
			instance = new HandlerProvider();
		}
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}
}
