/*
 * Deprecated callback reporting an HTTP failure with its URL and AjaxStatus.
 */
package com.veldania.souyue.net;

import com.androidquery.callback.AjaxStatus;

@Deprecated
public interface IHttpListener {

	void onHttpError(String url,AjaxStatus status);
}
