package com.veldania.souyue.utils;

import android.os.Environment;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Utils {
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Hides a web URL's query from the address: "base?query" becomes "base?vc=" + the query in
	 * URL-safe Base64, which the server reads back.
	 */
	public static String encryptWebUrl(String url) {
		// url must not be null; without a '?' it comes back unchanged.
		int q = url.indexOf('?');
		if (q < 0) {
			return url;
		}
		String query = url.substring(q + 1);
		// Everything after the first '?' is encoded, fragment included. Example: "a?k=1" becomes
		// "a?vc=az0x", URL-safe, unpadded, on one line.
		return url.substring(0, q + 1) + "vc=" + Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
