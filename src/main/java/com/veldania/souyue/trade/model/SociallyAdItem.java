/*
 * One social-page entry (id and name), read from a JSON object.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

/**
 * 社交页的一项：同城热门或推荐圈子。
 */
public class SociallyAdItem {
	public String id;
	public String name;

	/**
	 * Missing id or name becomes "".
	 */
	public static SociallyAdItem newInstanceWithStr(JSONObject json) {
		SociallyAdItem item = new SociallyAdItem();
		item.id = json.optString("id");
		item.name = json.optString("name");
		return item;
	}
}
