// Stand-in for AMap's map SDK (com.amap.api.maps.overlay.PoiOverlay): puts one marker per POI on
// the map and tells which POI a marker stands for.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois;
	}

	public void addToMap() {
		for (PoiItem poi : pois) {
			Marker marker = new Marker(poi.getLatLonPoint(), poi.getTitle());
			markers.add(marker);
			map.getMapScreenMarkers().add(marker);
		}
	}

	public void removeFromMap() {
		map.getMapScreenMarkers().removeAll(markers);
		markers.clear();
	}

	/** Nothing is drawn, so there is no view to fit to the markers. */
	public void zoomToSpan() {
	}

	public int getPoiIndex(Marker marker) {
		return markers.indexOf(marker);
	}
}
