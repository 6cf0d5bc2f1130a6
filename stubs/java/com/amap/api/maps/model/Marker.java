// Stand-in for AMap's map SDK (com.amap.api.maps.model.Marker): a point on the map with a title.
package com.amap.api.maps.model;

import com.amap.api.services.core.LatLonPoint;

public class Marker {
	private final LatLonPoint position;
	private final String title;

	public Marker(LatLonPoint position, String title) {
		this.position = position;
		this.title = title;
	}

	public LatLonPoint getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
