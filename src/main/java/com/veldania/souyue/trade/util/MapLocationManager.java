/*
 * Starts AMap location updates when asked and copies each fix into fields that the getters read
 * back; the city from each fix is also written to shared preferences. enableMyLocation must run
 * before any fix arrives. stopLocation releases the proxy and clears it, so a later
 * enableMyLocation gets a new one. A GPS fix stores coordinates and city with an empty address,
 * while other providers also build a display address from the fix's extras.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.veldania.kekef.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.SYSharedPreferences;

/**
 * Singleton that receives AMap location updates through the "lbs" provider and caches the last
 * address, coordinates and city for the getters below.
 * The city is also saved as "KEY_CITY", the located city that the social tab falls back on.
 */
public class MapLocationManager implements AMapLocationListener,
		LocationSource, AMap.OnMapLoadedListener {

	public static MapLocationManager INSTANCE;
	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocManager = null;

	private String myAddress = "";
	private double locationLong =0, locationLat = 0;
	private String currCity = "";
	public static final int ERROR = 1001;
	public static final int REOCODER_RESULT = 3000;

	private Context context;

	/**
	 * Keeps only the application context, so the long-lived singleton does not hold on to the
	 * Activity it was created from.
	 */
	private MapLocationManager(Activity context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 获得实例
	 *
	 * @param context
	 *            Activity
	 * @return 单例
	 */
	public static MapLocationManager getInstance(Activity context) {
		// Only the application of the first Activity passed is kept; later calls return the same
		// instance.
		if (INSTANCE == null) {
			INSTANCE = new MapLocationManager(context);
		}
		return INSTANCE;
	}

	/**
	 * 开始请求定位更新
	 */
	public void enableMyLocation() {
		// The proxy is fetched again on every call, so this works after stopLocation has cleared
		// the field.
		mAMapLocManager = LocationManagerProxy.getInstance(context);
		// 参数依次为：定位provider，最短时间间隔（毫秒），最短距离间隔（米），定位监听者
		mAMapLocManager.requestLocationUpdates("lbs",
				5000, 10, this);
	}


	/**
	 * The plain android.location callbacks do nothing; only the AMapLocation overload below
	 * changes state.
	 */
	public void onLocationChanged(Location location) {}
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	public void onProviderEnabled(String provider) {}
	public void onProviderDisabled(String provider) {}

	public void onLocationChanged(AMapLocation location) {
		String provider = location.getProvider();
		// The accuracy is set to 10 on the fix itself, so the listener in the non-GPS branch gets
		// it with that value.
		location.setAccuracy(10);
		if (provider.equals(LocationManager.GPS_PROVIDER) && location != null) {
			// A GPS fix carries no address text here, so the address is emptied while the
			// coordinates and city are taken from the fix.
			myAddress = "";
			locationLat = location.getLatitude();
			locationLong = location.getLongitude();
			currCity = location.getCity();

			Log.e("TradeCard", locationLat + "|" + locationLong);
		} else {
			if (mListener != null) {
				mListener.onLocationChanged(location);// 显示系统小蓝点
			}
			if (location != null) {
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					Log.e("TradeCard", locationLat + "|" + locationLong);
					// The address is the "desc" extra with each occurrence of location_close_to
					// removed and location_near appended at the end.
					myAddress = locBundle.getString("desc");
					myAddress = myAddress
							.replace(
									MainApplication.getInstance().getResources()
											.getString(R.string.location_close_to),
									"")
							+ MainApplication.getInstance().getResources().getString(
									R.string.location_near);
					locationLat = location.getLatitude();
					locationLong = location.getLongitude();
					currCity = location.getCity();
				}
			}
			deactivate();
		}
		// Runs on both branches, so the city saved is whatever currCity holds after this fix,
		// which is the earlier value when the extras bundle was null.
		SYSharedPreferences.getInstance().putString("KEY_CITY", currCity);

	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
	}

	/**
	 * Removes this listener before releasing the proxy, and nulls the field either way, so a
	 * second call does nothing further.
	 */
	public void stopLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	/**
	 * Before the first fix, each getter returns its initial value: an empty string or 0.
	 */
	public String getAddress() {
		return myAddress;
	}

	public double getMapLat() {
		return locationLat;
	}

	public double getMapLong() {
		return locationLong;
	}

	public String getCity() {
		return currCity;
	}

}
