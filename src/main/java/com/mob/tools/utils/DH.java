/*
 * Static helpers that read the context saved by MobSDK.init, so that call must come first.
 */
package com.mob.tools.utils;

import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.location.DeviceServiceWrapper;

public class DH {
	public static class SyncMtd {
		public static boolean checkPermission(String permission) {
			return DeviceServiceWrapper.getInstance(MobSDK.getContext()).getPackageProxy().isPermissionGranted(permission);
		}

		public static Object getSystemServiceSafe(String name) {
			// Any failure, including a null context before init, is logged and turned into null.
			try {
				return MobSDK.getContext().getSystemService(name);
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
				return null;
			}
		}
	}
}
