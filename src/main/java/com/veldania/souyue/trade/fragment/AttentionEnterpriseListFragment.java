/*
 * Loads the followed enterprises in two requests. load asks Http for the user's subscriptions, and
 * Http calls subscribeListSuccess by reflection, so that method must stay public with a List
 * parameter. subscribeListSuccess joins the keywords that contain "@" and requests those
 * enterprises by name. loaded then adds their names to the list.
 */
package com.veldania.souyue.trade.fragment;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 我关注的企业列表: the enterprises among the signed-in user's subscriptions (keywords with "@").
 */
public class AttentionEnterpriseListFragment extends EnterpriseListFragment {

	@Override
	protected void load() {
		new Http(this).subscribeList(SYUserManager.getInstance().getToken(), 1);
	}

	/** list is null when the request failed (Http hands failures on too). */
	public void subscribeListSuccess(List<SubscribeItem> list, AjaxStatus status) {
		if (list == null) {
			return;
		}
		String key = "";
		for (SubscribeItem item : list) {
			if (item.keyword().indexOf("@") != -1) {
				// Keywords are joined with "|||": for "@A", "news" and "@B", the key becomes
				// "@A|||@B".
				key = "".equals(key) ? item.keyword() : key + "|||" + item.keyword();
			}
		}
		// When no subscription keyword contains "@", no second request is sent and the list stays
		// empty.
		if (!"".equals(key)) {
			String url = TradeUrlConfig.ENTERPRISEBYNAME + "?isEncryption=1&sign=portal.example&source=CA&enterpriseName=" + key;
			AQueryHelper.loadOrHistoryData(aQuery, Utils.encryptWebUrl(url), this, "loaded", false);
		}
	}

	public void loaded(String url, File file, AjaxStatus status) {
		JSONObject json = read(file, status);
		// Only code "1" adds rows, and they show the enterprise names.
		if (json != null && "1".equals(json.optString("code"))) {
			add(json.optJSONArray("data"), false);
		}
	}
}
