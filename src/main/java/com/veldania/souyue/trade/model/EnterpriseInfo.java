/*
 * Reads a JSON array of enterprises into EnterpriseInfo objects, one per element, in array order.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An enterprise as the enterprise lists give it.
 */
public class EnterpriseInfo {
	public String ei_name;
	public String com_name;
	public String srpid;

	/**
	 * An instance method that never reads its own fields, so any instance can do the parsing.
	 * Missing keys become "" through optString.
	 */
	public List<EnterpriseInfo> getEnterpriseList(JSONArray array) {
		List<EnterpriseInfo> list = new ArrayList<EnterpriseInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			EnterpriseInfo info = new EnterpriseInfo();
			info.ei_name = o.optString("ei_name");
			info.com_name = o.optString("com_name");
			info.srpid = o.optString("srpid");
			list.add(info);
		}
		return list;
	}
}
