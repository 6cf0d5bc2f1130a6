/*
 * A popup window wrapping a ListView over the given adapter, 160 dp wide and as tall as its
 * content; the item click listener is attached later through setOnPopItemClickListener.
 */
package com.veldania.souyue.trade.ui.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldania.kekef.R;

/**
 * 城市选择的弹出框：列出 adapter 的城市，点一项交给 setOnPopItemClickListener 的监听。
 */
public class Card_PopHelper extends PopupWindow {
	private final ListView list;

	public Card_PopHelper(Context context, ListAdapter adapter, int selectedPosition) {
		super(context);
		list = new ListView(context);
		list.setAdapter(adapter);
		// A negative position means no city is preselected and the list starts at the top.
		if (selectedPosition >= 0) {
			list.setSelection(selectedPosition);
		}
		setContentView(list);
		// Converts 160 dp to pixels: at density 2.0 the width is 320 px, at 1.5 it is 240 px.
		setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.social_pop_bg)));
		// With the popup focusable, a tap outside the window dismisses it.
		setOutsideTouchable(true);
		setFocusable(true);
	}

	/**
	 * Without this call, taps on items do nothing.
	 */
	public void setOnPopItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}
}
