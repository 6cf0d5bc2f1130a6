/*
 * An adapter for the social page's grid that shows each item's name in a centred TextView cell.
 * Padding items whose name is null appear as blank cells.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.trade.model.SociallyAdItem;

import java.util.List;

/**
 * 社交页的四格网格（type 0 同城热门，1 推荐圈子）；补位的空项显示为空格子。
 */
public class GridViewAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The caller's list is held directly, not copied, so changes to it show once the grid
	 * refreshes.
	 */
	private final List<SociallyAdItem> items;

	public GridViewAdapter(Context context, List<SociallyAdItem> items, int type) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled TextViews are reused, and every property is set again on each call, so a reused
		// cell never keeps old text.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setMinHeight(96);
		cell.setBackgroundResource(R.drawable.grid_cell);
		cell.setTextColor(context.getResources().getColor(R.color.social_text));
		String name = items.get(position).name;
		cell.setText(name == null ? "" : name);
		return cell;
	}
}
