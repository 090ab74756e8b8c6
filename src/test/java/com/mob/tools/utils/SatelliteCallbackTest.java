package com.mob.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;

import com.mob.MobSDK;
import com.mob.commons.thread.HandlerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SatelliteCallbackTest {
	@Test
	public void satelliteStatusReachesTheCallback() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MobSDK.init(app);
		shadowOf(app).grantPermissions("039fg;feflgffkfehfYlhYflfhfkhjhjfkgf5gWhfgnijijigglglfjhngkgjigfjheieijgngmgkiegj");
		AtomicInteger changes = new AtomicInteger();
		LocationHelper.getInstance().setSatelliteCallback(() -> { });
		// a second call replaces the callback and registers no second listener
		LocationHelper.getInstance().setSatelliteCallback(changes::incrementAndGet);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatus(new GnssStatus.Builder().build());
		shadowOf(HandlerProvider.getInstance().getHandler().getLooper()).idle();
		assertEquals(1, changes.get());
	}
}
