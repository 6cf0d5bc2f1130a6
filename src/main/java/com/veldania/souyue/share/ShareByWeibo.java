package com.veldania.souyue.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.veldania.souyue.content.ShareContent;

/**
 * Hands a share to Weibo; the SsoHandler it returns takes the sign-in's activity result.
 */
public class ShareByWeibo {
	public static final String PACKAGE = "com.sina.weibo";
	private static final ShareByWeibo instance = new ShareByWeibo();

	public static ShareByWeibo getInstance() {
		return instance;
	}

	/**
	 * Weibo is opened at once. The caller must pass its onActivityResult to the returned handler.
	 */
	public SsoHandler share(Activity activity, ShareContent content) {
		ShareByEmailOrOther.send(activity, PACKAGE, null, content);
		return new SsoHandler(activity);
	}
}
