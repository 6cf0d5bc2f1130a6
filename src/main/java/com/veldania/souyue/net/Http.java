/*
 * Sends GET requests through AQuery and routes each answer in two steps. First, a HttpContextImpl
 * built for the request name and the callback's activity receives any failure: an HTTP error,
 * unparseable JSON, head status 700 or 800, or any other non-200 status. Then the public method
 * named by the request is looked up on the callback object by reflection and called with the
 * result and the AjaxStatus.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.utils.NetWorkUtils;
import com.veldania.souyue.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Sends the app's requests and hands each good answer to the callback target's method of the
 * request's name; every failure goes to a HttpContextImpl.
 */
public class Http {
	/**
	 * These are head status values compared with HttpJsonResponse.getCode; 700 and 800 each get
	 * their own failure handler.
	 */
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_TOKEN_EXPIRED = 700;
	public static final int CODE_EQUIPMENT_TEST = 800;

	private final Object callback;
	private final AQuery aquery = new AQuery(MainApplication.getInstance());

	public Http(Object callback) {
		this.callback = callback;
	}

	public static boolean isNetworkAvailable() {
		return NetWorkUtils.isNetworkAvailable();
	}

	/** 我的兴趣圈 */
	public void sociallMy(String token) {
		get("sociallMy", UrlConfig.SOCIALL_MY + "?token=" + StringUtils.enCodeRUL(token), "interestMySuccess", null);
	}

	/** 我的订阅 */
	public void subscribeList(String token, int type) {
		get("subscribeList", UrlConfig.SUBSCRIBE_LIST + "?token=" + StringUtils.enCodeRUL(token) + "&type=" + type,
				"subscribeListSuccess", new TypeToken<List<SubscribeItem>>() {
				});
	}

	/**
	 * Each failure goes to a HttpContextImpl; the callback is called after it as well (with the
	 * answer whose head code failed, or with a null list), since the callers check the status and
	 * the head code themselves.
	 */
	private void get(final String method, String url, final String callbackName, final TypeToken<?> bodyType) {
		aquery.ajax(url, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				IHttpContext context = new HttpContextImpl(method, activity());
				HttpJsonResponse res = null;
				// A non-200 HTTP status or an empty body counts as a transport failure and leaves
				// res null.
				if (status.getCode() != 200 || json == null) {
					context.onHttpCodeError(status);
				} else {
					try {
						res = new HttpJsonResponse(json);
						// Reading the status inside the try means a missing head or status fails
						// here, so the parse-error handler runs instead.
						res.getCode();
					} catch (RuntimeException e) {
						res = null;
						context.onJsonParseError();
					}
				}
				// At most one head-status handler runs per answer, and status 200 reaches none of
				// them.
				if (res != null && res.getCode() == CODE_TOKEN_EXPIRED) {
					context.onTokenExpired();
				} else if (res != null && res.getCode() == CODE_EQUIPMENT_TEST) {
					context.onEquipmentTest();
				} else if (res != null && res.getCode() != CODE_SUCCESS) {
					context.onJsonCodeError(res);
				}
				// With no body type, the callback gets the whole response only if parsing
				// succeeded; a failed head status is still delivered.
				if (bodyType == null) {
					if (res != null) {
						deliver(callbackName, HttpJsonResponse.class, res, status);
					}
				} else {
					// The body array becomes the TypeToken's list type only on status 200; every
					// other outcome delivers null.
					Object list = res != null && res.getCode() == CODE_SUCCESS
							? new Gson().fromJson(res.getBodyArray(), bodyType.getType()) : null;
					deliver(callbackName, List.class, list, status);
				}
			}
		});
	}

	private Activity activity() {
		// A Fragment gives its current activity, which is null while detached; any other
		// non-Activity callback gives null.
		if (callback instanceof Fragment) {
			return ((Fragment) callback).getActivity();
		}
		return callback instanceof Activity ? (Activity) callback : null;
	}

	private void deliver(String name, Class<?> type, Object result, AjaxStatus status) {
		try {
			// getMethod finds only public methods with exactly (type, AjaxStatus) parameters, so a
			// List<SubscribeItem> parameter matches List.class.
			Method m = callback.getClass().getMethod(name, type, AjaxStatus.class);
			m.invoke(callback, result, status);
		} catch (ReflectiveOperationException e) {
			// Any reflection failure, including an exception thrown by the success method itself,
			// surfaces as IllegalStateException inside the AQuery callback.
			throw new IllegalStateException("callback " + name + " failed", e);
		}
	}
}
