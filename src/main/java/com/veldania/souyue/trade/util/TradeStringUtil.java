/*
 * Shortens text to at most a given number of characters.
 */
package com.veldania.souyue.trade.util;

public class TradeStringUtil {
	/** 最多取 length 个字 */
	public static String subStr(String s, int length) {
		if (s == null) {
			return "";
		}
		// Counts UTF-16 characters: "abcdef" with 4 gives "abcd". A null string gives "", and a
		// length below zero with a non-empty string throws.
		return s.length() > length ? s.substring(0, length) : s;
	}
}
