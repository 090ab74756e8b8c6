/*
 * Answers whether this process holds a given permission by asking the context about the current
 * pid and uid.
 */
package com.mob.tools.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class DeviceServiceWrapper {
	private final Context context;

	private DeviceServiceWrapper(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new wrapper; nothing is cached.
	 */
	public static DeviceServiceWrapper getInstance(Context context) {
		return new DeviceServiceWrapper(context);
	}

	public PackageProxy getPackageProxy() {
		return new PackageProxy();
	}

	/**
	 * Inner class that reads the enclosing wrapper's context.
	 */
	public class PackageProxy {
		public boolean isPermissionGranted(String permission) {
			return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
		}
	}
}
