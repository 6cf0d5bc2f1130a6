/*
 * Null-tolerant emptiness checks and UTF-8 URL encoding of strings.
 */
package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/** URL-encodes s as UTF-8; null gives "". */
	public static String enCodeRUL(String s) {
		try {
			// URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this branch returns the input unencoded.
			return s;
		}
	}
}
