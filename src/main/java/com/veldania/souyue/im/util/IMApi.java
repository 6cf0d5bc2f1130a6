package com.veldania.souyue.im.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.SimplePageActivity;

/**
 * The chat pages' navigation; the chat itself lies outside the app.
 */
public class IMApi {
	/** The group's info page: a plain page with the group id and where it was opened from. */
	public static void gotoGroupInfoActivity(Activity activity, long groupId, String from) {
		Intent intent = SimplePageActivity.intent(activity, "群资料");
		intent.putExtra("groupId", groupId);
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}
}
