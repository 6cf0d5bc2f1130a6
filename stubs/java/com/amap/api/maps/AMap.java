// Stand-in for AMap's map SDK (com.amap.api.maps.AMap), a renderer that cannot be had here:
// only the members that the app's code names.
package com.amap.api.maps;

public class AMap {
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}
}
