package com.veldania.souyue.trade.net;

import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * 读取接口数据的页面：url 的应答存入 file 后回调
 */
public interface ILoadData {
	void loadOrHistoryData();

	void onloadOrHistoryDataCallback(String url, File file, AjaxStatus status);
}
