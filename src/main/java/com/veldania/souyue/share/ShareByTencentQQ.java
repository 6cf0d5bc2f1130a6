/*
 * A singleton that shares the title and link as a plain-text send intent limited to QQ's package
 * and started from the given activity.
 */
package com.veldania.souyue.share;

import android.app.Activity;

import com.veldania.souyue.content.ShareContent;

/**
 * Hands a share to QQ.
 */
public class ShareByTencentQQ {
	public static final String PACKAGE = "com.tencent.mobileqq";
	private static final ShareByTencentQQ instance = new ShareByTencentQQ();

	public static ShareByTencentQQ getInstance() {
		return instance;
	}

	public void share(Activity activity, ShareContent content) {
		ShareByEmailOrOther.send(activity, PACKAGE, null, content);
	}
}
