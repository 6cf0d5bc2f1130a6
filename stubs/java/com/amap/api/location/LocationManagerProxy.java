// Stand-in for AMap's location SDK (com.amap.api.location.LocationManagerProxy). Location is a
// device: the "lbs" provider is Android's own LocationManager network provider, and each fix it
// gives is handed on as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener fixes = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		listeners.put(listener, fixes);
		// The provider argument is ignored in this stub: every request goes to Android's network
		// provider, unlike AMap, which uses the provider named.
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, fixes);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener fixes = listeners.remove(listener);
		if (fixes != null) {
			manager.removeUpdates(fixes);
		}
	}

	public void destory() {
		for (LocationListener fixes : listeners.values()) {
			manager.removeUpdates(fixes);
		}
		listeners.clear();
	}
}
