/*
 * A singleton over the private "trade" preferences file, reading and writing string values.
 */
package com.veldania.souyue.trade.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The enterprise pages' settings file (chosen city, last loaded page).
 */
public class TradeSharedPreferences {
	/**
	 * Created eagerly when the class loads.
	 */
	private static final TradeSharedPreferences instance = new TradeSharedPreferences();

	public static TradeSharedPreferences getInstance() {
		return instance;
	}

	/**
	 * Fetched on every call from the application, so it works without any setup call.
	 */
	private SharedPreferences sp() {
		return MainApplication.getInstance().getSharedPreferences("trade", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes on the calling thread and returns only when done, so the next read sees
		// the value.
		sp().edit().putString(key, value).commit();
	}
}
