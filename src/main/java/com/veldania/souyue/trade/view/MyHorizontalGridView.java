/*
 * A vertical stack of four-column rows of text cells, rebuilt by each setData call. The type picks
 * how many cells show and how each item's label is read. Past the cells that fit, a "more" cell
 * follows; taps go to the OnMoreClickListener, either onMoreClickCallBack or onItemClickCallBack
 * with the item.
 */
package com.veldania.souyue.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.trade.model.EnterpriseInfo;
import com.veldania.souyue.trade.model.EnterpriseProducts;

import java.util.List;

/**
 * A grid of item cells, four a row. The type says what the items are: 1 enterprises, 2 shops,
 * 3 products, 4 interests (one row), 5 recommended companies. Past the cells that fit, a "more"
 * cell (with the total, when given) asks the listener for the whole list.
 */
public class MyHorizontalGridView extends LinearLayout {
	public interface OnMoreClickListener {
		void onMoreClickCallBack();

		void onItemClickCallBack(Object obj);
	}

	private static final int COLUMNS = 4;
	/**
	 * Read at click time; while it is null, taps do nothing.
	 */
	private OnMoreClickListener listener;

	public MyHorizontalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void onClickCallBack(OnMoreClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<?> list, int type, String total) {
		// Clearing first makes each call replace the grid.
		removeAllViews();
		// Type 4 allows one row of four; every other type allows two rows, eight cells.
		int max = type == 4 ? COLUMNS : 2 * COLUMNS;
		int shown = Math.min(list.size(), max);
		// Example: 10 items with type 1 give shown 8 and more true, so 9 cells are built: two full
		// rows, then the "more" cell opening a third row.
		boolean more = list.size() > max;
		LinearLayout row = null;
		for (int i = 0; i < shown + (more ? 1 : 0); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// A null item marks the "more" cell, the one slot past the shown items.
			final Object item = i < shown ? list.get(i) : null;
			TextView cell = new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(4, 16, 4, 16);
			cell.setBackgroundResource(R.drawable.grid_cell);
			// Null or empty total gives "更多"; a total of "12" gives "更多(12)".
			cell.setText(item == null ? "更多" + (total == null || total.isEmpty() ? "" : "(" + total + ")") : label(item, type));
			// The tag holds the item, or null for the "more" cell.
			cell.setTag(item);
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener == null) {
						return;
					}
					if (item == null) {
						listener.onMoreClickCallBack();
					} else {
						listener.onItemClickCallBack(item);
					}
				}
			});
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			lp.setMargins(2, 2, 2, 2);
			row.addView(cell, lp);
		}
		// Pads the last row with blank weighted views so its cells keep a quarter width: 9 cells
		// get 3 fillers. row stays null for an empty list, so nothing is added.
		for (int i = shown + (more ? 1 : 0); row != null && i % COLUMNS != 0; i++) {
			row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
		}
	}

	/**
	 * Casts the item by type: 1 and 5 are EnterpriseInfo, 4 is SuberedItemInfo, and 2, 3 or any
	 * other type are EnterpriseProducts.Data. An item of another class makes the cast throw.
	 */
	private static String label(Object item, int type) {
		switch (type) {
		case 1:
			return ((EnterpriseInfo) item).ei_name;
		case 5:
			return ((EnterpriseInfo) item).com_name;
		case 4:
			return ((SuberedItemInfo) item).getTitle();
		default:
			return ((EnterpriseProducts.Data) item).name;
		}
	}
}
