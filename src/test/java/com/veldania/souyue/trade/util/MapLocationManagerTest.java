/*
 * Robolectric test of MapLocationManager fed by fixes simulated on Android's LocationManager. A
 * network fix yields the address, city and coordinates. A later fix whose own provider is GPS
 * keeps the city and updates the coordinates but gives an empty address, and stopLocation leaves
 * no location listener.
 */
package com.veldania.souyue.trade.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.veldania.souyue.activity.NewHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapLocationManagerTest {
	@Before
	public void setUp() {
		// Clears the singleton so getInstance builds a new manager bound to this test's activity.
		MapLocationManager.INSTANCE = null;
	}

	/**
	 * Builds a fix with "desc", "city" and "citycode" extras, the keys the location stub reads,
	 * stamped with the current elapsed realtime.
	 */
	public static Location fix(String provider, double lat, double lng, String desc) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putString("desc", desc);
		extras.putString("city", "北京市");
		extras.putString("citycode", "010");
		fix.setExtras(extras);
		return fix;
	}

	@Test
	public void aNetworkFixGivesTheNearbyAddressAndAGpsFixOnlyThePlace() {
		Activity activity = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
		ShadowLocationManager device = shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE));
		MapLocationManager location = MapLocationManager.getInstance(activity);

		device.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, "靠近X路"));
		ShadowLooper.idleMainLooper();
		// The description "靠近X路" comes back reworded as "X路附近".
		assertEquals("X路附近", location.getAddress());
		assertEquals("北京市", location.getCity());
		assertEquals(39.9, location.getMapLat(), 1e-9);
		assertEquals(116.4, location.getMapLong(), 1e-9);

		// Advances the clock five seconds before the second fix.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Delivered through the network provider, but the fix itself names GPS; that fix's
		// provider is what empties the address.
		device.simulateLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.GPS_PROVIDER, 40.1, 116.5, "靠近Y路"));
		ShadowLooper.idleMainLooper();
		assertEquals("", location.getAddress());
		assertEquals("北京市", location.getCity());
		assertEquals(40.1, location.getMapLat(), 1e-9);
		assertEquals(116.5, location.getMapLong(), 1e-9);

		location.stopLocation();
		// stopLocation must remove every listener it registered with the device.
		assertTrue(device.getLocationUpdateListeners().isEmpty());
	}
}
