package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.kekef.R;
import com.veldania.souyue.activity.SimplePageActivity;

/**
 * The enterprise pages' navigation, with the slide-in animation.
 */
public class IntentHelper {

	public static void startActivityWithAnim(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// Must follow startActivity, because the transition applies to the activity change just
		// started.
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/** The approval page, which lies outside the app: a plain page with the keyword. */
	public static void startApprovalActivity(Activity activity, String keyword) {
		// The title "审批" is the plain page's heading.
		Intent intent = SimplePageActivity.intent(activity, "审批");
		intent.putExtra("keyword", keyword);
		startActivityWithAnim(activity, intent);
	}
}
