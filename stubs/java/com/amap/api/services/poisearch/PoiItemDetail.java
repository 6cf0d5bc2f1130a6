// Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiItemDetail): one place asked
// for by its id.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(String poiId, LatLonPoint latLonPoint, String title) {
		super(poiId, latLonPoint, title);
	}
}
