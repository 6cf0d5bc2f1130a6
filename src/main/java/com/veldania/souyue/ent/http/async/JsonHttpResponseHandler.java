/*
 * Callback base: onSuccess does nothing and onFailure logs a warning; subclasses override what
 * they need.
 */
package com.veldania.souyue.ent.http.async;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;

/**
 * 接口应答的回调（主线程）：应答为 JSON 数组时 onSuccess，否则 onFailure
 */
public class JsonHttpResponseHandler {

	public void onSuccess(JSONArray response) {
	}

	public void onFailure(Throwable error, String content) {
		Log.w("JsonHttpResponseHandler", content, error);
	}
}
