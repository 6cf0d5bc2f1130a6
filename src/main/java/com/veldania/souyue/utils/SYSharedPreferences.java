/*
 * Wraps the app-private "souyue" preferences of the MainApplication singleton behind one shared
 * instance. Reads take a default for a missing key, and each write changes one key and commits it
 * before returning.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The app's settings file.
 */
public class SYSharedPreferences {
	private static final SYSharedPreferences instance = new SYSharedPreferences();

	public static SYSharedPreferences getInstance() {
		return instance;
	}

	/**
	 * The preferences are looked up again on every call instead of being kept, so MainApplication
	 * must already exist before any get, put or remove.
	 */
	private SharedPreferences sp() {
		return MainApplication.getInstance().getSharedPreferences("souyue", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		sp().edit().remove(key).commit();
	}
}
