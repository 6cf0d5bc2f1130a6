/*
 * Pages through the recommended circles four at a time and adds each circle's name. It stops once
 * the rows reach the total the answer reports.
 */
package com.veldania.souyue.trade.fragment;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.trade.model.SociallyAdItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 推荐圈子的全部列表：一页一页地取，直到取满服务端给的总数。
 */
public class SociallyTjqzListFragment extends EnterpriseListFragment {
	private static final int PAGE_SIZE = 4;
	private int page;

	@Override
	protected void load() {
		// pi is 1-based, so the first request sends pi=1&ps=4.
		page++;
		AQueryHelper.loadOrHistoryData(aQuery, TradeUrlConfig.SOCIALLY_TJQZ_URL + "?pi=" + page + "&ps="
				+ PAGE_SIZE, this, "loaded", false);
	}

	public void loaded(String url, File file, AjaxStatus status) {
		JSONObject json = read(file, status);
		JSONObject data = json == null ? null : json.optJSONObject("data");
		JSONArray lists = data == null ? null : data.optJSONArray("lists");
		if (lists == null) {
			return;
		}
		for (int i = 0; i < lists.length(); i++) {
			add(SociallyAdItem.newInstanceWithStr(lists.optJSONObject(i)).name);
		}
		// With a total of 10, the pages bring 4, 4 and 2 rows and the loop stops at 10; an empty
		// page also stops it.
		if (lists.length() > 0 && count() < data.optInt("total")) {
			load();
		}
	}
}
