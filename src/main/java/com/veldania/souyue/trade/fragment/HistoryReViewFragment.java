/*
 * Loads the past topics in one request and adds each topic's title as a row.
 */
package com.veldania.souyue.trade.fragment;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 往期专题回顾：服务端的往期专题，每个一行。
 */
public class HistoryReViewFragment extends EnterpriseListFragment {

	@Override
	protected void load() {
		AQueryHelper.loadOrHistoryData(aQuery, TradeUrlConfig.HISTORY_TOPICS_URL, this, "loaded", false);
	}

	public void loaded(String url, File file, AjaxStatus status) {
		JSONObject json = read(file, status);
		JSONArray topics = json == null ? null : json.optJSONArray("data");
		// A failed request or a missing data array leaves topics null, so the loop adds nothing.
		for (int i = 0; topics != null && i < topics.length(); i++) {
			add(topics.optJSONObject(i).optString("title"));
		}
	}
}
