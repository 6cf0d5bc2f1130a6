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
import com.veldania.souyue.trade.model.EnterpriseInfo;
import com.veldania.souyue.trade.util.TradeFileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 列表页: the whole list of one home page section, by name, loaded from the endpoint the section reads.
 * The social tab's list pages (circles, past topics) are built on it too.
 */
public abstract class EnterpriseListFragment extends Fragment {
	protected AQuery aQuery;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// Each new view gets an empty adapter, so a recreated view starts its list from nothing.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		aQuery = new AQuery(getActivity());
		// load() runs after aQuery is set, because subclasses send their requests through it.
		load();
		return list;
	}

	/** Asks for the next part of the list. */
	protected abstract void load();

	/** Adds the enterprises' names (or their companies' names) to the list. */
	protected void add(JSONArray array, boolean company) {
		for (EnterpriseInfo info : new EnterpriseInfo().getEnterpriseList(array)) {
			adapter.add(company ? info.com_name : info.ei_name);
		}
	}

	protected void add(String name) {
		adapter.add(name);
	}

	/**
	 * Rows shown so far, which subclasses use as paging offset or stop test.
	 */
	protected int count() {
		return adapter.getCount();
	}

	/** The answer's JSON, or null when the request failed. */
	protected static JSONObject read(File file, AjaxStatus status) {
		try {
			return status.getCode() == 200 ? new JSONObject(TradeFileUtils.readDataFromFile(file)) : null;
		} catch (JSONException e) {
			return null;
		}
	}
}
