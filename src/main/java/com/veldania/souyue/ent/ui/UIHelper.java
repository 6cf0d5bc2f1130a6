package com.veldania.souyue.ent.ui;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.SimplePageActivity;

/**
 * The enterprise and circle pages' navigation.
 */
public class UIHelper {

	/** The circle's home page, which lies outside the app: a plain page with its arguments. */
	public static void showCircleIndex(Context context, String srpId, String keyword, String title, String image, String from) {
		Intent intent = new Intent(context, SimplePageActivity.class);
		intent.putExtra(SimplePageActivity.PAGE_TITLE, title);
		intent.putExtra("srpId", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("image", image);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
}
