/*
 * Builds one horizontal row with an equal-width cell per SoDuKuItem. Each cell's tag holds its
 * item, so the listener's onHomeViewHelper gets the view and reads the item back with getTag().
 * The listener can be set after construction.
 */
package com.veldania.souyue.trade.ui.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.trade.model.SoDuKuItem;

import java.util.List;

/**
 * 快速导航：每个入口一格，格子的 tag 是它的 SoDuKuItem，点击交给监听。
 */
public class HomeViewHelper {
	public interface onMyViewClickLinisner {
		void onHomeViewHelper(View view);
	}

	private final LinearLayout view;
	/**
	 * Read at click time, so it may be set after the cells exist; while it is null, clicks are
	 * ignored.
	 */
	private onMyViewClickLinisner listener;

	public HomeViewHelper(Context context, List<SoDuKuItem> items) {
		view = new LinearLayout(context);
		// An empty list gives an empty row.
		for (SoDuKuItem item : items) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(4, 24, 4, 24);
			cell.setBackgroundResource(R.drawable.grid_cell);
			cell.setTextColor(context.getResources().getColor(R.color.social_text));
			cell.setText(item.title);
			// The tag carries the item to the click listener, which receives only the view.
			cell.setTag(item);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onHomeViewHelper(v);
					}
				}
			});
			// Width 0 with weight 1 gives each cell an equal share: four items take a quarter
			// each.
			view.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setOnMyViewClickLinisner(onMyViewClickLinisner listener) {
		this.listener = listener;
	}

	public View getView() {
		return view;
	}
}
