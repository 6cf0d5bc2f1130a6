package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.kekef.R;

/**
 * Starts the enterprise pages.
 */
public class IntentHelper {
	/** Starts the page sliding in from the right. */
	public static void startActivityWithAnim(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
