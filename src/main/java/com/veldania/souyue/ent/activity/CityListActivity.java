/*
 * Lets the user pick a city. It shows a list, headed by the located city's name when one is given,
 * and fetches all cities in the background. On a tap it returns the chosen City as the "city"
 * extra with RESULT_OK and closes.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.ent.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：列出商街的城市，选中的城市（extra "city"）返回给调用者
 */
public class CityListActivity extends Activity {
	/**
	 * Parsed cities, kept in the same order as the adapter's names, so each row maps straight to
	 * an entry here.
	 */
	private final List<City> cities = new ArrayList<City>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		ListView list = new ListView(this);
		String located = getIntent().getStringExtra("city_name");
		if (located != null) {
			TextView header = new TextView(this);
			header.setPadding(16, 16, 16, 16);
			header.setText("定位城市：" + located);
			// The header cannot be selected, but it still counts in list positions.
			list.addHeaderView(header, null, false);
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions include the header, so its count is subtracted; with the header
				// shown, position 1 is cities[0].
				City city = cities.get(position - ((ListView) parent).getHeaderViewsCount());
				setResult(RESULT_OK, new Intent().putExtra("city", city));
				finish();
			}
		});
		setContentView(list);
		HttpHelper.getAllCity(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				// Cities and their names are appended in the same order, which keeps the two lists
				// aligned; an empty response adds nothing.
				cities.addAll(JSONArray.parseArray(response.toString(), City.class));
				for (City city : cities) {
					adapter.add(city.getCityName());
				}
			}
		});
	}
}
