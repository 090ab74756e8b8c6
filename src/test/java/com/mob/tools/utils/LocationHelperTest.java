/*
 * Tests LocationHelper under Robolectric. Permissions are granted or denied on the application
 * shadow, and fixes are planted through the LocationManager shadow, either as live fixes or as
 * last known ones. Each test checks what comes back for one provider and permission setup, telling
 * fixes apart by their latitude.
 */
package com.mob.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.mob.MobSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// TextCodec hands back what it is given, so the names below are the ones LocationHelper asks for
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	private static final String FETCH_PERMISSION = "039fg-feflgffkfehfUlh>flfhfkhjhjfkgf:gKhfgnijijigglglfjhngkgjigfjheieijgngmgkiegj";
	private static final String FETCH_PROVIDER = "003@ggYl_hj";
	private static final String RESERVE_PROVIDER = "003ZggLl,hj";
	private static final String LAST_KNOWN_PROVIDER = "003Xgg=l3hj";
	private static final String ALLOWED_PROVIDER = "003%gg[lThj";
	private static final String ALLOWED_PERMISSION = "039fgNfeflgffkfehf?lh[flfhfkhjhjfkgf7g[hfgnijijigglglfjhngkgjigfjheieijgngmgkiegj";

	private Application app;
	private ShadowLocationManager locations;
	private final LocationHelper helper = LocationHelper.getInstance();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// MobSDK's context is set before each test, since library code such as DH reads it from
		// there.
		MobSDK.init(app);
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * The latitude identifies which fix came back; the longitude is always 120.
	 */
	private static Location fix(String provider, double latitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(120);
		return location;
	}

	// the helper waits for the provider's answer, so the fix is sent while it waits
	private Location fetchWhileSending(Location fix) throws Exception {
		// A separate thread runs the blocking fetch so this thread stays free to send fixes.
		Future<Location> result = Executors.newSingleThreadExecutor()
				.submit(() -> helper.getLocationWithCacheOption(app, 5, 0, false, true));
		// The fix is resent every 20 ms until the fetch ends, since the helper's request may not
		// be registered yet when the first one goes out.
		while (!result.isDone()) {
			locations.simulateLocation(fix);
			Thread.sleep(20);
		}
		return result.get();
	}

	@Test
	public void getLocationReturnsTheFixAndKeepsItUnlessForced() throws Exception {
		shadowOf(app).grantPermissions(FETCH_PERMISSION);
		Location fetched = fetchWhileSending(fix(FETCH_PROVIDER, 30));
		assertEquals(30, fetched.getLatitude(), 0);

		// without the permission nothing can be asked: what comes back is the kept fix
		shadowOf(app).denyPermissions(FETCH_PERMISSION);
		// The kept fix comes back as a new object with latitude 30. Passing true as the last
		// argument skips it, so null comes back.
		Location kept = helper.getLocation(app, 5, 0, false);
		assertEquals(30, kept.getLatitude(), 0);
		assertNotSame(fetched, kept);
		assertNull(helper.getLocationWithCacheOption(app, 5, 0, false, true));
	}

	@Test
	public void withoutPermissionOnlyReserveGivesTheLastKnownLocation() {
		locations.setLastKnownLocation(RESERVE_PROVIDER, fix(RESERVE_PROVIDER, 40));
		// With no permission granted, the planted last known fix of latitude 40 comes back only
		// when the fourth argument is true.
		assertNull(helper.getLocationWithCacheOption(app, 5, 5, false, true));
		assertEquals(40, helper.getLocationWithCacheOption(app, 5, 5, true, true).getLatitude(), 0);
	}

	@Test
	public void getLastKnownLocation() {
		locations.setLastKnownLocation(LAST_KNOWN_PROVIDER, fix(LAST_KNOWN_PROVIDER, 50));
		// The last known fix of LAST_KNOWN_PROVIDER comes back even though this test grants no
		// permission.
		assertEquals(50, helper.getLastKnownLocation().getLatitude(), 0);
	}

	@Test
	public void providerIsAllowedOnlyWithItsPermission() {
		// ALLOWED_PROVIDER counts as allowed only after ALLOWED_PERMISSION is granted.
		assertFalse(helper.isProviderAllowed(ALLOWED_PROVIDER));
		shadowOf(app).grantPermissions(ALLOWED_PERMISSION);
		assertTrue(helper.isProviderAllowed(ALLOWED_PROVIDER));
	}
}
