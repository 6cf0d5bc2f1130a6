package com.veldania.souyue.share;

import com.veldania.souyue.content.ShareContent;

/**
 * Hands a share to WeChat, to a chat or to Moments (timeline).
 */
public class ShareByWeixin {
	public static final String PACKAGE = "com.tencent.mm";
	private static final ShareByWeixin instance = new ShareByWeixin();

	public static ShareByWeixin getInstance() {
		return instance;
	}

	/**
	 * No activity is given, so WeChat starts from the application context in a new task. timeline
	 * picks the Moments screen, otherwise a chat.
	 */
	public void share(ShareContent content, boolean timeline) {
		ShareByEmailOrOther.send(null, PACKAGE,
				timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI", content);
	}
}
