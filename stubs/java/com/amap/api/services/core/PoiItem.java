// Stand-in for AMap's search SDK (com.amap.api.services.core.PoiItem): a place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {
	private final String poiId;
	private final LatLonPoint latLonPoint;
	private final String title;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}
}
