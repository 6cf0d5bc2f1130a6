package com.veldania.souyue.trade.net;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.veldania.souyue.utils.NetWorkUtils;

import java.io.File;
import java.util.Map;

/**
 * Loads a URL into a file through AQuery and hands (url, file, status) to the target's callback
 * method of the given name. With useHistory, the copy saved from an earlier answer serves when
 * there is no network.
 */
public class AQueryHelper {

	public static void loadOrHistoryData(AQuery aq, String url, ILoadData target, boolean useHistory) {
		// Calls back onloadOrHistoryDataCallback on the target, as ILoadData declares.
		loadOrHistoryData(aq, url, null, target, "onloadOrHistoryDataCallback", useHistory);
	}

	public static void loadOrHistoryData(AQuery aq, String url, Object target, String callback, boolean useHistory) {
		loadOrHistoryData(aq, url, null, target, callback, useHistory);
	}

	/** With params the request is a POST (a "%entity" param is sent as the body). */
	public static void loadOrHistoryData(AQuery aq, String url, Map<String, Object> params, Object target,
			String callback, boolean useHistory) {
		AjaxCallback<File> cb = new AjaxCallback<File>();
		// AQuery finds the callback by name on the target, so that method must keep its name and
		// its (url, file, status) parameters.
		cb.url(url).type(File.class).weakHandler(target, callback).fileCache(true);
		// AQuery: expire 0 serves a saved copy of any age, -1 never reads one (the answer is still saved).
		cb.expire(useHistory && !NetWorkUtils.isNetworkAvailable() ? 0 : -1);
		// Without params the request stays a GET.
		if (params != null) {
			cb.params(params);
		}
		aq.ajax(cb);
	}
}
