// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation), which no registry
// serves: a fix from Android's own LocationManager, with the city, city code and address
// description carried in its extras ("city", "citycode", "desc").
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	public AMapLocation(Location fix) {
		super(fix);
	}

	public String getCity() {
		Bundle extras = getExtras();
		return extras == null ? "" : extras.getString("city", "");
	}
}
