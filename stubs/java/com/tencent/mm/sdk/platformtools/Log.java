// Stand-in for Tencent's SDK log (com.tencent.mm.sdk.platformtools.Log), which no registry
// serves: it writes to Android's log.
package com.tencent.mm.sdk.platformtools;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
