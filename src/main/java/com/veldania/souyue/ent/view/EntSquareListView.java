/*
 * A plain ListView subclass for the shop list that adds no behaviour of its own.
 */
package com.veldania.souyue.ent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 商街首页的商家列表
 */
public class EntSquareListView extends ListView {
	public EntSquareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
