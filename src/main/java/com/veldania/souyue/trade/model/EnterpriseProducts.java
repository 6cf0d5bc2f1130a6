/*
 * Reads the mall front page's windows from a JSON array into EnterpriseProducts objects, each
 * holding its type and a WindowContent list of id/name Data entries.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A window of the mall's front page: {"window_type": "3" (shops) | "2" (products),
 * "windowContent": {"dataList": [{"id", "name"}]}}.
 */
public class EnterpriseProducts {
	public String window_type;
	public WindowContent windowContent;

	public static class WindowContent {
		public List<Data> dataList = new ArrayList<Data>();
	}

	public static class Data {
		public String id;
		public String name;
	}

	/**
	 * Returns one window per array element, in order, whatever its window_type.
	 */
	public List<EnterpriseProducts> parseActiveInfoList(JSONArray array) {
		List<EnterpriseProducts> list = new ArrayList<EnterpriseProducts>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			EnterpriseProducts window = new EnterpriseProducts();
			window.window_type = o.optString("window_type");
			// WindowContent is created before reading, so windowContent and its dataList are never
			// null for a parsed window.
			window.windowContent = new WindowContent();
			JSONObject content = o.optJSONObject("windowContent");
			// A window without windowContent or without dataList gets data null, and the loop
			// below then adds nothing, leaving an empty list.
			JSONArray data = content == null ? null : content.optJSONArray("dataList");
			for (int j = 0; data != null && j < data.length(); j++) {
				Data d = new Data();
				d.id = data.optJSONObject(j).optString("id");
				d.name = data.optJSONObject(j).optString("name");
				window.windowContent.dataList.add(d);
			}
			list.add(window);
		}
		return list;
	}
}
