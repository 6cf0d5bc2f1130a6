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
import com.veldania.souyue.trade.model.SociallyAdItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐圈子的全部列表：一页一页地取，直到取满服务端给的总数。
 */
public class SociallyTjqzListFragment extends Fragment implements ILoadData {
	private static final int PAGE_SIZE = 4;
	private AQuery aquery;
	private ArrayAdapter<String> adapter;
	private int page;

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
		page++;
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.SOCIALLY_TJQZ_URL + "?pi=" + page + "&ps="
				+ PAGE_SIZE, this, false);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		if (status.getCode() != 200) {
			return;
		}
		try {
			JSONObject data = new JSONObject(TradeFileUtils.readDataFromFile(cacheFile)).getJSONObject("data");
			JSONArray lists = data.getJSONArray("lists");
			for (int i = 0; i < lists.length(); i++) {
				adapter.add(SociallyAdItem.newInstanceWithStr(lists.getJSONObject(i)).name);
			}
			if (lists.length() > 0 && adapter.getCount() < data.optInt("total")) {
				loadOrHistoryData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
