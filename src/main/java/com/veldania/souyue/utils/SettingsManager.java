/*
 * Reads user display settings from SYSharedPreferences; load_image stays true until false is
 * stored.
 */
package com.veldania.souyue.utils;

/**
 * 用户设置
 */
public class SettingsManager {
	private static final SettingsManager instance = new SettingsManager();

	public static SettingsManager getInstance() {
		return instance;
	}

	/** 是否显示图片（默认显示） */
	public boolean isLoadImage() {
		return SYSharedPreferences.getInstance().getBoolean("load_image", true);
	}
}
