package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期专题回顾：服务端的往期专题，每个一行。
 */
public class HistoryReViewFragment extends Fragment implements ILoadData {
	private AQuery aquery;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		aquery = new AQuery(getActivity());
		loadOrHistoryData();
		return list;
	}

	@Override
	public void loadOrHistoryData() {
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.HISTORY_TOPICS_URL, this, false);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		if (status.getCode() != 200) {
			return;
		}
		try {
			JSONArray topics = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile)).getJSONArray("data");
			for (int i = 0; i < topics.length(); i++) {
				adapter.add(topics.getJSONObject(i).optString("title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
