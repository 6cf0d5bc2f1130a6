/*
 * Runs GET requests on a new thread and reports back on the main thread. Success needs status 200
 * and a body that parses as a JSON array. Network errors, other statuses and parse errors all go
 * to onFailure, with the exception and whatever body text was read.
 */
package com.veldania.souyue.ent.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 商街接口：后台线程请求，主线程回调
 */
public class AppRestClient {
	public static final String BASE_URL = "http://api.portal.example/ent/";

	public static String getImageUrl(String url) {
		// Absolute URLs pass through unchanged; any other path is appended to BASE_URL, so "a.png"
		// becomes BASE_URL + "a.png".
		return url.startsWith("http") ? url : BASE_URL + url;
	}

	public static void get(final String path, final String query, final JsonHttpResponseHandler handler) {
		// The handler is bound to the main looper, so callbacks run on the UI thread whichever
		// thread calls get.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String content = null;
				try {
					// query is appended after '?' exactly as given, so callers must encode it
					// first; an empty query leaves a bare '?'.
					HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path + "?" + query).openConnection();
					int code = conn.getResponseCode();
					// Status 400 and above read the error stream, which may be null.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						in.transferTo(out);
						in.close();
					}
					content = out.toString(StandardCharsets.UTF_8.name());
					// The body is read before the status check so that the failure callback still
					// receives the error text.
					if (code != 200) {
						throw new IOException("HTTP " + code);
					}
					final JSONArray response = JSON.parseArray(content);
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(response);
						}
					});
				} catch (final Exception e) {
					// content is still null if the failure happened before the body was read.
					final String text = content;
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e, text);
						}
					});
				}
			}
		}.start();
	}
}
