package com.veldania.souyue.net;

import com.androidquery.callback.AjaxStatus;

/**
 * What a request does when it fails: Http hands each kind of failure to one of these.
 */
public abstract class IHttpContext {
	/**
	 * Http calls these from its request callback, before it calls the request's own callback
	 * method.
	 */
	public abstract void onHttpCodeError(AjaxStatus status);

	public abstract void onJsonCodeError(HttpJsonResponse json);

	public abstract void onJsonParseError();

	public abstract void onBusinessError(String err);

	public abstract void onTokenExpired();

	public abstract void onEquipmentTest();
}
