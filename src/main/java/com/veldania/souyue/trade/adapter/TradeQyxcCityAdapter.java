/*
 * A city list adapter that draws each city's cname in a TextView and colours the row at
 * selectedPosition differently. Both setters redraw the list through notifyDataSetChanged.
 */
package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.trade.model.Card_ChongxiaoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表，选中的城市换色显示。
 */
public class TradeQyxcCityAdapter extends BaseAdapter {
	private final Context context;
	private List<Card_ChongxiaoItem> datas = new ArrayList<Card_ChongxiaoItem>();
	/**
	 * -1 marks no selection, since no row position can match it.
	 */
	private int selectedPosition = -1;

	public TradeQyxcCityAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is stored as given and selectedPosition is kept, so the same index stays
	 * highlighted in the new list.
	 */
	public void setDatas(List<Card_ChongxiaoItem> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 16, 24, 16);
		view.setText(datas.get(position).cname);
		// The colour is set on every call, so a recycled view drops any earlier highlight.
		view.setTextColor(context.getResources().getColor(position == selectedPosition
				? R.color.social_city_selected : R.color.social_text));
		return view;
	}
}
