/*
 * An edition switch: isSouyue is fixed to false, so callers take the non-Souyue branch.
 */
package com.veldania.souyue.platform;

/**
 * 版本区分：本应用是企业版，不是搜悦版
 */
public class ConfigApi {
	public static boolean isSouyue() {
		return false;
	}
}
