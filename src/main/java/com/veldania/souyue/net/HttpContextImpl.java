/*
 * Turns the failure callbacks of one named request into toasts, debug logs or a logout.
 * HTTP-status and JSON-parse failures both go to onServerError, which only logs, and stays silent
 * for the "config" request. JSON error codes show the header's "error" text, business errors toast
 * the given message, and an expired token may remove a type "1" user.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

public class HttpContextImpl extends IHttpContext {
	private  String method;
	/**
	 * Null with the one-argument constructor, and then onTokenExpired skips navigation and the
	 * broadcast.
	 */
	private Activity ac;
	public HttpContextImpl(String m) {
		method = m;
	}
	public HttpContextImpl(String m, Activity ac) {
		method = m;
		this.ac = ac;
	}
	@Override
	public void onHttpCodeError(AjaxStatus status) {
		onServerError();
	}

	@Override
	public void onJsonCodeError(HttpJsonResponse json) {
		on500Error(json);
	}

	@Override
	public void onJsonParseError() {
		onServerError();
	}

	private void on500Error(HttpJsonResponse json) {
		// Nothing is shown when the header has no error text.
		if (!StringUtils.isEmpty(json.getHeadString("error")))
			Toast.makeText(MainApplication.getInstance(),
					json.getHeadString("error"), Toast.LENGTH_SHORT).show();
	}

	private void onServerError() {
		if (!"config".equals(method))// 不提醒服务器配置请求异常
			Log.d("Http", "error on call:" + method);
	}

	@Override
	public void onBusinessError(String err) {
		SouYueToast.makeText(MainApplication.getInstance(), err, 0).show();
	}

	@Override
	public void onTokenExpired()
	{
		String userType = SYUserManager.getInstance().getUserType();
        // Users with no type or type "0" get no expiry toast.
        if (!(null == userType || userType.equals("0"))) {
        	SouYueToast.makeText(MainApplication.getInstance(), "您的登录已过期，请重新登录", 0).show();
        }

        User user = SYUserManager.getInstance().getUser();
        if (user == null) {
        	return;
        }
        // Only type "1" users are deleted; users of other types stay stored.
        if (user.userType().equals("1")) {
            SYUserManager.getInstance().delUser(user);
            if(ac != null){
            	IntentUtil.goHomeSouyue(ac);
            	Intent intent = new Intent();
            	intent.setAction("ACTION_LOGOUT_TO_HOME");
            	ac.sendBroadcast(intent);
            }
        }
	}
	public void onEquipmentTest() {
		String url = "https://security.example/GeneralRegister/ChooseWay?fromtype=2";
		// The literal already carries a query, so the saved name is joined with "&".
		if (url.contains("?")) {
			url += ("&preusername=" + SYSharedPreferences.getInstance().getString("preusername", ""));
		} else {
			url += ("?preusername=" + SYSharedPreferences.getInstance().getString("preusername", ""));
		}
		IntentUtil.gotoWeb(ac,url,"interactWeb");
		// Removed after the page opens, so the saved name is sent only once.
		SYSharedPreferences.getInstance().remove("preusername");
	}
}
