// Stand-in for AMap's map SDK (com.amap.api.maps.AMap), a renderer that cannot be had here:
// only the members that the app's code names. It draws nothing and keeps the markers it is given.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	/**
	 * The listener is never called here, whereas AMap calls it when a marker is tapped.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** The markers on the map, in the order they were put there. */
	public List<Marker> getMapScreenMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
	}
}
