// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationListener): the listener
// that LocationManagerProxy hands each fix to as an AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
