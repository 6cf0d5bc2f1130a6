/*
 * Hides the soft keyboard for the activity's focused view.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 收起软键盘
 */
public class SYInputMethodManager {
	/**
	 * The activity whose focused view and window token are used.
	 */
	private final Activity activity;

	public SYInputMethodManager(Activity activity) {
		this.activity = activity;
	}

	public void hideSoftInput() {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to pass, so nothing is done.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
