/*
 * Stand-in for Sina Weibo's SDK SsoHandler (a sign-in service that cannot be had here): it keeps
 * the activity and takes the sign-in's activity result, signing nobody in.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
	private final Activity activity;

	public SsoHandler(Activity activity) {
		this.activity = activity;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
