/*
 * Tells whether the screen counts as small.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;

public class TradeCommonUtil {
	/** 小屏（宽不过 480 像素） */
	public static boolean isSmallView(Activity activity) {
		// widthPixels is in physical pixels, so 480 is an inclusive limit whatever the density.
		return activity.getResources().getDisplayMetrics().widthPixels <= 480;
	}
}
