package com.veldania.souyue.countUtils;

import android.content.Context;

import com.veldania.souyue.log.Logger;

/**
 * Records the user's events through the app's log.
 */
public class UpEventAgent {
	public static void onSrpShare(Context context, String keyword, String srpId, String channel) {
		// Logged as alternating key and value pairs after the event name.
		Logger.i("UpEventAgent", "srpShare", channel, "keyword", keyword, "srpId", srpId, "channel", channel);
	}
}
