/*
 * Pages through the recommended companies. Each load asks for the next pagenum, and each good
 * answer adds its companies' names. It then loads again until the list holds data.total rows.
 */
package com.veldania.souyue.trade.fragment;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐企业列表: the recommended companies, page after page (pagenum) until all of data.total are in.
 */
public class CompanyListFragment extends EnterpriseListFragment {
	private int page;

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		// page starts at 0, so the first request asks for pagenum 1.
		params.put("pagenum", ++page);
		AQueryHelper.loadOrHistoryData(aQuery, TradeUrlConfig.RECOMMCOMPANY, params, this, "loaded", false);
	}

	public void loaded(String url, File file, AjaxStatus status) {
		JSONObject json = read(file, status);
		JSONObject data = json == null || !"200".equals(json.optString("state")) ? null : json.optJSONObject("data");
		JSONArray lists = data == null ? null : data.optJSONArray("lists");
		if (lists != null) {
			add(lists, true);
			// With a total of 25 and 10 per page, pages 1 to 3 run and then the loop stops; an
			// empty page also stops it.
			if (lists.length() > 0 && count() < data.optInt("total")) {
				load();
			}
		}
	}
}
