/*
 * Shows the current user's subscriptions as a list. onCreate installs an adapter that draws one
 * row per item, then asks Http for the list using the user's token. subscribeListSuccess receives
 * a list with its AjaxStatus and replaces the adapter's contents.
 */
package com.veldania.souyue.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.callback.AjaxStatus;
import com.veldania.kekef.R;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeViewHolder;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

/**
 * 我的订阅：当前用户的订阅，每个一行（SubscribeViewHolder）。
 */
public class MySubscribeListActivity extends ListActivity {
	private ArrayAdapter<SubscribeItem> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_subscribe);
		// Resource id 0 is never inflated, because getView is overridden and inflates the row
		// layout itself.
		adapter = new ArrayAdapter<SubscribeItem>(this, 0) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				// Only new rows are inflated and tagged; recycled rows already carry their holder
				// in the view tag.
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.subscribe_list_item, parent, false);
					row.setTag(new SubscribeViewHolder(row));
				}
				((SubscribeViewHolder) row.getTag()).text.setText(getItem(position).keyword());
				return row;
			}
		};
		setListAdapter(adapter);
		new Http(this).subscribeList(SYUserManager.getInstance().getToken(), 0);
	}

	public void subscribeListSuccess(List<SubscribeItem> list, AjaxStatus status) {
		// Clearing first means a null list leaves the screen empty instead of showing stale rows.
		adapter.clear();
		if (list != null) {
			adapter.addAll(list);
		}
	}
}
