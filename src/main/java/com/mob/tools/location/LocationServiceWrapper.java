/*
 * Wraps the system LocationManager so callers can read a provider's last known fix or register for
 * repeated updates through an inner proxy.
 */
package com.mob.tools.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.mob.commons.thread.HandlerProvider;

public class LocationServiceWrapper {
	private final LocationManager locationManager;

	private LocationServiceWrapper(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Each call makes a new wrapper and looks up the LocationManager afresh.
	 */
	public static LocationServiceWrapper getInstance(Context context) {
		return new LocationServiceWrapper(context);
	}

	public LocationProxy getLocationProxy() {
		return new LocationProxy();
	}

	/**
	 * Inner class whose two methods both use the enclosing wrapper's LocationManager.
	 */
	public class LocationProxy {
		public Location getLastKnownLocation(String provider) {
			return locationManager.getLastKnownLocation(provider);
		}

		// the caller may have no Looper: updates come on HandlerProvider's thread
		public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
			// The minimum time in milliseconds and the minimum distance in metres between updates
			// are passed through unchanged.
			locationManager.requestLocationUpdates(provider, minTime, minDistance, listener,
					HandlerProvider.getInstance().getHandler().getLooper());
		}
	}
}
