/*
 * Names the enterprise API's endpoints and builds their query strings, passing each request to
 * AppRestClient.get.
 */
package com.veldania.souyue.ent.http;

import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.utils.StringUtils;

/**
 * 商街的接口
 */
public class HttpHelper {

	/** 附近商家：按离 lat/lng 的距离排序 */
	public static void getNearbyShops(SearchParam param, JsonHttpResponseHandler handler) {
		AppRestClient.get("shop/nearby", query(param), handler);
	}

	public static void getAllCity(JsonHttpResponseHandler handler) {
		AppRestClient.get("city/all", "", handler);
	}

	public static void getSquareGalleryImages(String city, JsonHttpResponseHandler handler) {
		AppRestClient.get("square/images", "city=" + StringUtils.enCodeRUL(city), handler);
	}

	/** 搜索条件拼成请求参数，空的不传 */
	public static String query(SearchParam p) {
		// Names and values alternate in one array. Only null values are skipped, so pno, psize,
		// sort and type are always sent, even when they are 0.
		Object[] pairs = { "name", p.getName(), "pno", p.getPno(), "psize", p.getPsize(), "cid1", p.getCid1(),
				"cid2", p.getCid2(), "city", p.getCity(), "city_name", p.getCity_name(), "sort", p.getSort(),
				"type", p.getType(), "lat", p.getLat(), "lng", p.getLng() };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				// Values are encoded, and the first pair has no leading '&'. Ignoring encoding,
				// name "a", pno 1, psize 20 and nothing else set give
				// name=a&pno=1&psize=20&sort=0&type=0.
				sb.append(sb.length() == 0 ? "" : "&").append(pairs[i]).append('=')
						.append(StringUtils.enCodeRUL(String.valueOf(pairs[i + 1])));
			}
		}
		return sb.toString();
	}
}
