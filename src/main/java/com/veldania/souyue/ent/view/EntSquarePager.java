/*
 * A carousel ViewPager that reports single taps to a PagerOnClickListener and still pages
 * normally. Every touch event passes through a GestureDetector first and then goes on to
 * ViewPager's own dispatch. The listener can be set or replaced at any time and stays optional.
 */
package com.veldania.souyue.ent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 轮播图：轻点一下交给 PagerOnClickListener
 */
public class EntSquarePager extends ViewPager {
	public interface PagerOnClickListener {
		void onClick();
	}

	private PagerOnClickListener listener;
	private final GestureDetector tap;

	public EntSquarePager(Context context, AttributeSet attrs) {
		super(context, attrs);
		tap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) {
					listener.onClick();
				}
				// Returning false consumes nothing, so the tap gesture stays with the pager.
				return false;
			}
		});
	}

	public void setPagerOnClickListener(PagerOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored and every event still goes on to super, so swipes keep
		// paging; only a tap that lifts without moving fires onSingleTapUp.
		tap.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
