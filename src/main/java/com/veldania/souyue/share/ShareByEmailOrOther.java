package com.veldania.souyue.share;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.content.ShareContent;

/**
 * Shares by mail or any app that takes text; also sends the other channels' intents.
 */
public class ShareByEmailOrOther {

	public static void shareByEmail(Context context, ShareContent content) {
		send(context, null, null, content);
	}

	/** A text send intent with the title and link, for the given app (package, optional class). */
	static void send(Context context, String pkg, String cls, ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		// The text is the title and link joined by a space, e.g. "Hi" and "u" give "Hi u".
		intent.putExtra(Intent.EXTRA_TEXT, content.getTitle() + " " + content.getUrl());
		// A class name wins over a bare package. It needs pkg as well, since setClassName takes
		// both.
		if (cls != null) {
			intent.setClassName(pkg, cls);
		} else if (pkg != null) {
			intent.setPackage(pkg);
		}
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
		// application context gets it.
		if (context == null) {
			context = MainApplication.getInstance();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// If no installed app matches, startActivity throws ActivityNotFoundException.
		context.startActivity(intent);
	}
}
