/*
 * One carousel ad, read from a JSON object by newInstance.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

/**
 * 轮播广告：类型、图片、标题，点击进入的商家 chosen（商家 id）与 shop（商家名）
 */
public class IndexData_Ads {
	public int type;
	public String img;
	public String title;
	public String chosen;
	public String shop;

	public static IndexData_Ads newInstance(JSONObject json) {
		IndexData_Ads ad = new IndexData_Ads();
		// optInt gives 0 when type is missing or not a number; the string keys give "" when
		// missing.
		ad.type = json.optInt("type");
		ad.img = json.optString("img");
		ad.title = json.optString("title");
		ad.chosen = json.optString("chosen");
		ad.shop = json.optString("shop");
		return ad;
	}
}
