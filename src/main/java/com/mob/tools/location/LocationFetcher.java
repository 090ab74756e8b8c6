/*
 * Gets a provider's location, either by asking for one fresh fix and waiting up to a timeout, or
 * by reading its last known fix.
 */
package com.mob.tools.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;

import com.mob.commons.thread.HandlerProvider;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationFetcher {
	// asks the provider for one fix and waits for it at most timeout milliseconds
	public static Location requestSingleLocation(Context context, String provider, long timeout) throws Throwable {
		// The holder array lets the callback lambda store the fix, and the latch hands it to the
		// waiting thread.
		final Location[] fix = new Location[1];
		final CountDownLatch received = new CountDownLatch(1);
		CancellationSignal request = new CancellationSignal();
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getCurrentLocation(provider, request,
				HandlerProvider.getInstance().getHandler()::post, location -> {
					fix[0] = location;
					received.countDown();
				});
		// If the wait runs out, the request is cancelled and fix[0], normally still null, is
		// returned. Called on HandlerProvider's thread, the posted callback could never run during
		// the wait.
		if (!received.await(timeout, TimeUnit.MILLISECONDS)) {
			request.cancel();
		}
		return fix[0];
	}

	public static Location getLastKnownLocation(Context context, String provider) {
		return LocationServiceWrapper.getInstance(context).getLocationProxy().getLastKnownLocation(provider);
	}
}
