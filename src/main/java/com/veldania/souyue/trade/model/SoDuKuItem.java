/*
 * One quick-navigation entry, read from a JSON object by newInstanceWithStr.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

/**
 * 快速导航的一项：id 说明去向（"2" 企业广场，"4" 网页），streetname 是广场名，neturl 是网址。
 */
public class SoDuKuItem {
	public String id;
	public String title;
	public String streetname;
	public String neturl;

	/**
	 * Missing keys become "" through optString, so no field is null.
	 */
	public static SoDuKuItem newInstanceWithStr(JSONObject json) {
		SoDuKuItem item = new SoDuKuItem();
		item.id = json.optString("id");
		item.title = json.optString("title");
		item.streetname = json.optString("streetname");
		item.neturl = json.optString("neturl");
		return item;
	}
}
