/*
 * Runs the home screen. onCreate wires the five bottom tabs and the share button, selects the home
 * tab, starts loading the user's enterprise in the background and enables location. Every tab
 * change goes through the shared TradeHomeHelper and is followed by updateShare. The share button
 * shows only while enterprise info is loaded and the home tab is selected. Picking a share row
 * hands the helper a channel position taken from SHARE_POSITIONS.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.veldania.kekef.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.trade.model.UserEnterpriseInfo;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.MapLocationManager;
import com.veldania.souyue.trade.util.TradeHomeHelper;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.SYUserManager;

/**
 * The launcher: the home screen with the content area and the five bottom tabs. It opens on the
 * home tab, loads the signed-in user's enterprise, asks for the location and offers sharing on the
 * enterprise home.
 */
public class NewHomeActivity extends FragmentActivity implements View.OnClickListener {
	/** The share channels' positions, in the order of R.array.share_channels. */
	private static final int[] SHARE_POSITIONS = { 2, 3, 1, 11, 12, 4, 9 };
	/**
	 * updateShare reads this helper's info field together with MainApplication.index_bottom to
	 * decide whether the share button shows.
	 */
	private TradeHomeHelper homeHelper;
	private AQuery aquery;
	private View share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_home);
		aquery = new AQuery(this);
		homeHelper = TradeHomeHelper.getInstance(this);
		for (int id : new int[] { R.id.tab_socially, R.id.tab_mall, R.id.tab_home, R.id.tab_msg, R.id.tab_news }) {
			findViewById(id).setOnClickListener(this);
		}
		share = findViewById(R.id.home_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareChannels();
			}
		});
		// Selecting the home tab through onClick takes the same path as a tap, so the share
		// button's visibility is set as well.
		onClick(findViewById(R.id.tab_home));
		loadEnterpriseInfo();
		MapLocationManager.getInstance(this).enableMyLocation();
	}

	@Override
	public void onClick(View tab) {
		// updateShare runs after the helper so that it checks the state the helper leaves behind.
		homeHelper.tabClickListener(tab);
		updateShare();
	}

	private void updateShare() {
		share.setVisibility(homeHelper.info != null && MainApplication.index_bottom == TradeHomeHelper.NAV_HOME
				? View.VISIBLE : View.GONE);
	}

	/** The signed-in user's enterprise from the backend, or null when there is none. */
	private void loadEnterpriseInfo() {
		String token = SYUserManager.getInstance().getToken();
		// With no signed-in token, no request is made and the helper gets null, as if the user had
		// no enterprise.
		if (StringUtils.isEmpty(token)) {
			homeHelper.initBottomGuidForEnterprise(null);
			return;
		}
		// The token is URL-encoded before it goes into the query string.
		aquery.ajax(TradeUrlConfig.USER_ENTERPRISE_URL + "?token=" + StringUtils.enCodeRUL(token), String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String json, AjaxStatus status) {
						// A null response and a body that is not a JSON object both end in null
						// info.
						JsonElement body = json == null ? null : new HttpJsonResponse(json).getBody();
						UserEnterpriseInfo info = body != null && body.isJsonObject()
								? new Gson().fromJson(body, UserEnterpriseInfo.class) : null;
						homeHelper.initBottomGuidForEnterprise(info);
						// The home fragment is shown again only if the user is still on the home
						// tab when the response arrives, so a late reply never pulls them away
						// from another tab.
						if (info != null && MainApplication.index_bottom == TradeHomeHelper.NAV_HOME) {
							homeHelper.showCurrentFragment(TradeHomeHelper.NAV_HOME);
						}
						updateShare();
					}
				});
	}

	private void showShareChannels() {
		new AlertDialog.Builder(this).setTitle(R.string.share)
				.setItems(R.array.share_channels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index in R.array.share_channels. SHARE_POSITIONS turns
						// it into the channel position the helper takes; for example, row 0
						// becomes 2 and row 6 becomes 9. The array must keep the same length and
						// order as the resource.
						homeHelper.homePageShareHelper(NewHomeActivity.this, SHARE_POSITIONS[which], homeHelper.info, aquery);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results arrive at the activity, so they are passed to the helper's authorizeSINA.
		homeHelper.authorizeSINA(requestCode, resultCode, data);
	}
}
