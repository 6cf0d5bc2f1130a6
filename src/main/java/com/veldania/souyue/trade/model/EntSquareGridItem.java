/*
 * A category cell for the business street, read from one JSON object by newInstanceWithStr.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

/**
 * 商街类目格子：类目 cid1/cid2、底色、图标
 */
public class EntSquareGridItem {
	public String cid1;
	public String cid2;
	public String bgcolor;
	public String apic_b;

	/**
	 * Copies the four string keys; optString gives "" for any missing key, so no field is ever
	 * null.
	 */
	public static EntSquareGridItem newInstanceWithStr(JSONObject json) {
		EntSquareGridItem item = new EntSquareGridItem();
		item.cid1 = json.optString("cid1");
		item.cid2 = json.optString("cid2");
		item.bgcolor = json.optString("bgcolor");
		item.apic_b = json.optString("apic_b");
		return item;
	}
}
