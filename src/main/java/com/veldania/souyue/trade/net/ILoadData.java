package com.veldania.souyue.trade.net;

import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * A page that loads one list through AQueryHelper and takes the answer's file back.
 */
public interface ILoadData {
	void loadOrHistoryData();

	/**
	 * cacheFile holds the answer's body and may be null when nothing was loaded.
	 */
	void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status);
}
