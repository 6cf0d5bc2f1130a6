/*
 * A singleton that shares the title and link as a plain-text send intent limited to the QZone
 * package and started from the given activity.
 */
package com.veldania.souyue.share;

import android.app.Activity;

import com.veldania.souyue.content.ShareContent;

/**
 * Hands a share to QZone.
 */
public class ShareByTencentQQZone {
	public static final String PACKAGE = "com.qzone";
	private static final ShareByTencentQQZone instance = new ShareByTencentQQZone();

	public static ShareByTencentQQZone getInstance() {
		return instance;
	}

	public void share(Activity activity, ShareContent content) {
		ShareByEmailOrOther.send(activity, PACKAGE, null, content);
	}
}
