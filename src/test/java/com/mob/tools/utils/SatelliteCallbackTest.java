/*
 * Checks that a callback set with setSatelliteCallback runs when the location shadow reports a
 * GNSS status change.
 */
package com.mob.tools.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SatelliteCallbackTest {
	@Test
	public void satelliteStatusReachesTheCallback() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
		shadowOf(app).grantPermissions("039fg;feflgffkfehfYlhYflfhfkhjhjfkgf5gWhfgnijijigglglfjhngkgjigfjheieijgngmgkiegj");
		CountDownLatch changed = new CountDownLatch(1);
		// The latch opens once the callback is invoked.
		LocationHelper.getInstance().setSatelliteCallback(changed::countDown);
		// An empty status is enough, because only the callback's invocation is checked.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(new GnssStatus.Builder().build());
		// Waits up to 5 seconds, since the callback may arrive on another thread.
		assertTrue(changed.await(5, TimeUnit.SECONDS));
	}
}
