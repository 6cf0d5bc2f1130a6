/*
 * Draws one dot per page of the attached ViewPager, filling the current page's dot, and redraws
 * when a page is selected. setViewPager makes the indicator the pager's page listener. Any other
 * listener must therefore be set on the indicator, which forwards all three page events to it. The
 * style setters each trigger a redraw.
 */
package com.veldania.souyue.ent.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点：每页一个，当前页用填充色
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Starts at 0, so no dots show until setRadius is called.
	 */
	private float radius;
	private int pageColor;
	private int fillColor;
	private boolean centered;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This takes the pager's single listener slot; a listener set on the pager afterwards
		// would replace the indicator.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setPageColor(int pageColor) {
		this.pageColor = pageColor;
		invalidate();
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		invalidate();
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
	}

	public void notifyDataSetChanged() {
		// Call this after the page count changes, since the count is read only while drawing.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no pager or adapter the count is zero, so the loop never reaches the null pager.
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		// Dot centers sit three radii apart, leaving a gap of one radius between dots.
		float step = radius * 3;
		// Centered case: width 100, radius 5 and count 4 give step 15 and x = (100-60)/2+5 = 25,
		// so dots fall at 25, 40, 55 and 70. Otherwise the dots start after the left padding.
		float x = centered ? (getWidth() - step * count) / 2 + radius : getPaddingLeft() + radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == pager.getCurrentItem() ? fillColor : pageColor);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Redrawing first moves the filled dot to the new page, then the event is passed on.
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
