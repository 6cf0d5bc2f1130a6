/*
 * Gives the selectable cities from the string array bundled with the app and tells whether a name
 * is among them.
 */
package com.veldania.souyue.utils;

import com.veldania.kekef.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.trade.model.Card_ChongxiaoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选的城市：随应用发布的城市表（res/values/social.xml 的 trade_cities）。
 */
public class CityUtils {

	/**
	 * Builds a new list on each call, in the resource's order, so callers may change it freely.
	 */
	public static List<Card_ChongxiaoItem> getCityList() {
		List<Card_ChongxiaoItem> list = new ArrayList<Card_ChongxiaoItem>();
		for (String name : MainApplication.getInstance().getResources().getStringArray(R.array.trade_cities)) {
			list.add(new Card_ChongxiaoItem(name));
		}
		return list;
	}

	/**
	 * Scans linearly with exact, case-sensitive equals; a null name matches nothing and returns
	 * false.
	 */
	public static boolean isExestCity(String name, List<Card_ChongxiaoItem> list) {
		for (Card_ChongxiaoItem city : list) {
			if (city.cname.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
