// Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch). POI search is AMap's
// server, which cannot be had here: the search asks the backend replacement (its "pois", filtered
// by keyword and distance from the bound's centre) on a background thread and answers the listener
// on the main thread, with code 0 on success.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PoiSearch {
	static final String URL = "http://restapi.map.example/place/around";

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keyword, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		String params = "keywords=" + enc(query.keyword) + "&city=" + enc(query.city) + "&offset=" + query.pageSize
				+ "&page=" + query.pageNum;
		if (bound != null) {
			params += "&location=" + bound.center.getLatitude() + "," + bound.center.getLongitude() + "&radius="
					+ bound.radius;
		}
		ask(params, false);
	}

	public void searchPOIDetailAsyn(String poiId) {
		ask("id=" + enc(poiId), true);
	}

	private void ask(final String params, final boolean detail) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				ArrayList<PoiItem> pois = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(URL + "?" + params).openConnection();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					in.transferTo(out);
					in.close();
					JSONArray array = new JSONArray(out.toString("UTF-8"));
					pois = new ArrayList<PoiItem>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						LatLonPoint point = new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"));
						pois.add(detail ? new PoiItemDetail(o.getString("id"), point, o.getString("title"))
								: new PoiItem(o.getString("id"), point, o.getString("title")));
					}
				} catch (Exception e) {
					pois = null;
				}
				final ArrayList<PoiItem> found = pois;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						// Any failure, whether connection or JSON, is reported as code 1 in this
						// stub, whereas AMap's SDK reports a distinct error code for each cause.
						int code = found == null ? 1 : 0;
						if (detail) {
							// A detail search answers with the first item of the returned array,
							// or null when the array is empty or the request failed.
							listener.onPoiItemDetailSearched(found == null || found.isEmpty() ? null
									: (PoiItemDetail) found.get(0), code);
						} else {
							listener.onPoiSearched(found == null ? null : new PoiResult(query, found), code);
						}
					}
				});
			}
		}.start();
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
