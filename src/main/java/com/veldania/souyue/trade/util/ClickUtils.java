/*
 * Opens a quick-navigation entry or a subscribed subject on the simple page, passing the item's
 * fields as intent extras.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.SimplePageActivity;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.module.User;
import com.veldania.souyue.trade.model.SoDuKuItem;

/**
 * 打开快速导航的入口和订阅的主题；这些页面不在应用内，打开简单页并带上所给的参数。
 */
public class ClickUtils {

	public static void sodukuClick(SoDuKuItem item, Activity activity, User user) {
		Intent intent = SimplePageActivity.intent(activity, item.title);
		intent.putExtra("id", item.id);
		intent.putExtra("neturl", item.neturl);
		// With no signed-in user, userName is left out of the extras.
		if (user != null) {
			intent.putExtra("userName", user.userName());
		}
		activity.startActivity(intent);
	}

	/**
	 * Passes the subscription's keyword, srpId and category; its title becomes the page title.
	 */
	public static void start2Home(SuberedItemInfo info, Activity activity) {
		Intent intent = SimplePageActivity.intent(activity, info.getTitle());
		intent.putExtra("keyword", info.getKeyword());
		intent.putExtra("srpId", info.getSrpId());
		intent.putExtra("category", info.getCategory());
		activity.startActivity(intent);
	}
}
