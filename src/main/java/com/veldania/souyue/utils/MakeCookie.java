package com.veldania.souyue.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Hands the signed-in user to web pages: the user's token as a cookie for the page's URL.
 */
public class MakeCookie {
	public static void synCookies(Context context, String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "token=" + SYUserManager.getInstance().getToken());
		// flush writes the cookie to storage now rather than later.
		cookieManager.flush();
	}
}
