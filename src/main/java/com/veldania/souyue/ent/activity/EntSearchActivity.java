/*
 * Lists every shop matching the SearchParam passed as the "param" extra. load fetches one page and
 * appends it to the shops list the adapter reads. It keeps asking for the next page while pages
 * come back full. A footer line reports no results or a network error. Each request also carries
 * the stored "shopstate" preference, defaulting to "0".
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldania.kekef.R;
import com.veldania.souyue.ent.adapter.ListViewEntSquareAdapter;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.platform.TradeBusinessApi;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.SYSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商家：列出符合传入 SearchParam（城市、名称、类目）的全部商家
 */
public class EntSearchActivity extends Activity {
	private final List<SearchShop> shops = new ArrayList<SearchShop>();
	private ListViewEntSquareAdapter adapter;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is required. The title is the searched name, or the city name when no name was
		// given.
		SearchParam param = (SearchParam) getIntent().getSerializableExtra("param");
		setTitle(StringUtils.isEmpty(param.getName()) ? param.getCity_name() : param.getName());
		ListView list = new ListView(this);
		empty = new TextView(this);
		empty.setPadding(16, 16, 16, 16);
		// The footer cannot be selected and stays blank while there are results.
		list.addFooterView(empty, null, false);
		// The adapter holds the same shops list, so appending to it and notifying is enough to
		// show new rows.
		adapter = new ListViewEntSquareAdapter(this, new ImageFetcher(this, 0), shops);
		list.setAdapter(adapter);
		setContentView(list);
		load(param);
	}

	/** 逐页读取，直到某页不满 */
	private void load(final SearchParam param) {
		TradeBusinessApi.getInstance().getRecommendShops(this, param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				List<SearchShop> page = JSONArray.parseArray(response.toString(), SearchShop.class);
				shops.addAll(page);
				adapter.notifyDataSetChanged();
				// A full page may have more after it, so the next page is requested. With psize
				// 20, a page of 20 fetches pno+1 and a page of 12 stops. An empty page always
				// stops, even when psize is 0.
				if (!page.isEmpty() && page.size() >= param.getPsize()) {
					// Each request gets its own copy with its own page number, leaving the
					// caller's param unchanged.
					SearchParam next = param.copy();
					next.setPno(param.getPno() + 1);
					load(next);
				} else if (shops.isEmpty()) {
					empty.setText(R.string.no_result);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				empty.setText(R.string.error_network);
			}
		}, SYSharedPreferences.getInstance().getString("shopstate", "0"));
	}
}
