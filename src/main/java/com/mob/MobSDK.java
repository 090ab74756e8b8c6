package com.mob;

import android.content.Context;

public class MobSDK {
	private static Context context;

	// the library's start: the caller hands in its context once
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
