/*
 * Logs a message at error level under the given tag through android.util.Log.
 */
package com.veldania.souyue.utils;

import android.util.Log;

public class LogDebugUtil {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
