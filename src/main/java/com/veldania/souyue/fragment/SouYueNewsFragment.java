/*
 * Shows the news channel titles in a list and refills them from a JSON answer. The channels list
 * backs the ArrayAdapter, so getNavData only replaces that list's contents and notifies the
 * adapter. getNavData may run before onCreateView; the titles then wait in the list until the view
 * is built.
 */
package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonElement;
import com.veldania.kekef.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab: the news channels ({"head":{"status":200},"body":[{"title"}]}), one a row.
 */
public class SouYueNewsFragment extends Fragment {
	private final boolean fromHome;
	/**
	 * The adapter's backing list, cleared and refilled in place and never replaced, so the adapter
	 * always sees the current titles.
	 */
	private final List<String> channels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public SouYueNewsFragment(boolean fromHome) {
		this.fromHome = fromHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_news, container, false);
		adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, channels);
		list.setAdapter(adapter);
		return list;
	}

	/** Loads the channels from url and shows them. */
	public void getNavData(String url) {
		new AQuery(MainApplication.getInstance()).ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				// A missing answer or a head status other than 200 returns early and keeps the
				// titles already shown.
				if (json == null) {
					return;
				}
				HttpJsonResponse res = new HttpJsonResponse(json);
				if (res.getCode() != 200) {
					return;
				}
				channels.clear();
				// Each body element must be an object with a title. For example, body
				// [{"title":"A"},{"title":"B"}] gives row A, then row B.
				for (JsonElement channel : res.getBodyArray()) {
					channels.add(channel.getAsJsonObject().get("title").getAsString());
				}
				// adapter stays null until onCreateView runs.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
