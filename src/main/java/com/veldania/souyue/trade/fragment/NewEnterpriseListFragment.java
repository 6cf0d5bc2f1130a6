/*
 * Pages through the new enterprises, using the current row count as the start offset and COUNT as
 * the page size.
 */
package com.veldania.souyue.trade.fragment;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 企业入驻列表: the new enterprises, page after page (start/count) until a page comes short.
 */
public class NewEnterpriseListFragment extends EnterpriseListFragment {
	private static final int COUNT = 10;

	@Override
	protected void load() {
		// After 10 rows, the URL ends in "10/10".
		AQueryHelper.loadOrHistoryData(aQuery, TradeUrlConfig.ENTERPRISE + count() + "/" + COUNT, this, "loaded", false);
	}

	public void loaded(String url, File file, AjaxStatus status) {
		JSONObject json = read(file, status);
		JSONArray data = json == null || !"1".equals(json.optString("code")) ? null : json.optJSONArray("data");
		if (data != null) {
			add(data, false);
			// A full page of 10 asks for more and a page of 7 ends the loop; when the total is a
			// multiple of 10, one extra empty page ends it.
			if (data.length() == COUNT) {
				load();
			}
		}
	}
}
