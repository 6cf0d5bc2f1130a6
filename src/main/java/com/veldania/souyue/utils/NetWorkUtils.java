/*
 * Reports whether the device has a connected network at the moment.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.souyue.MainApplication;

public class NetWorkUtils {
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network gives false, as does a network that exists
		// but is not yet connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
