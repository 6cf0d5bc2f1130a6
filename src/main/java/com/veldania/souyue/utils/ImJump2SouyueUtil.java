package com.veldania.souyue.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.veldania.souyue.module.JSClick;

/**
 * Page clicks that no page handles itself: a click with a URL opens the web page.
 */
public class ImJump2SouyueUtil {
	/**
	 * @param title the web page's title, or null for the click's own
	 * @return 1 when a page was opened (the calling page reloads on return), else 0
	 */
	public static int IMAndWebJump(Activity activity, JSClick jsc, String title) {
		// A null or empty url opens nothing and returns 0.
		if (TextUtils.isEmpty(jsc.url())) {
			return 0;
		}
		// The click's category becomes the web page's type.
		IntentUtil.gotoWebFromQyzc(activity, jsc.url(), jsc.category(), title == null ? jsc.title() : title);
		return 1;
	}
}
