/*
 * Shows a web page in a CustomWebView inside an SRPFragment. The address comes from a factory
 * method, the "url" argument, setUrl or saved state, and is loaded after a delay once the activity
 * exists, with cookies synced first. A WebViewClient sends mail, phone and ctrip links to other
 * apps and drives the loading and error panel. Clicks reported by page script open login, card,
 * approval, browser, group or IM screens. initView, run from onCreateView, must come before
 * onResume, because onResume reads tradeSharePere and customWebView.
 */
package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.kekef.R;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.im.util.IMApi;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.trade.model.UserEnterpriseInfo;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.trade.util.IntentHelper;
import com.veldania.souyue.trade.util.MapLocationManager;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.ImJump2SouyueUtil;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.MakeCookie;
import com.veldania.souyue.utils.SYUserManager;

@SuppressLint("ValidFragment")
public class TradeWebFragment extends SRPFragment implements JavascriptInterface.OnJSClickListener {//动态企业信息
   
	private CustomWebView customWebView;
	private View root;
	private WebViewClient client = new WebViewClient() {

		// A "tel:…" link is handed to an external app and returns true, so the WebView stays put.
		// Links starting with "showimage" in any case are swallowed. Any other address is loaded
		// into this view unless it starts with the portal prefix or about:blank, and the method
		// returns false.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if (url.startsWith("mailto:")
					|| url.startsWith("tel:")
					|| url.startsWith("ctrip:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app handles the link here: the page stays as it is.
				}
				return true;
			} else if (url.toLowerCase().startsWith("showimage")) {
				return true;
			}
			((CustomWebView) view).resetLoadedUrl();
			if (url != null && !url.startsWith("http://m.portal.example")
					&& !url.startsWith("about:blank")) {
				view.loadUrl(url);
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// pbHelper is created only when the loading view exists, so checking loading also
			// guards pbHelper.
			if(loading != null){
				pbHelper.showLoading();
			}
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(loading != null){
				pbHelper.goneLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(loading != null){
				// The error panel's refresh button, wired in initView, reloads the current url.
				pbHelper.showNetError();
			}
			
		}
		
	};
	
	private User user;
	private View loading;
	/******
	 * key and userName
	 */
	public static String currentNameKey = "currentNameKey";
	public static String currentUrlKey = "currentUrlKey";
	private TradeSharedPreferences tradeSharePere;
	
	private String url;

	public TradeWebFragment() {
	}

	/**
	 * A null info leaves url null, so the "url" argument or setUrl must supply it.
	 */
	private TradeWebFragment(UserEnterpriseInfo info) {
		if(info!=null){
			url = info.url;
		 }
		
	}
	
	private TradeWebFragment(String url) {
		this.url = url;
	}
		public static TradeWebFragment getIntance(UserEnterpriseInfo info){
			TradeWebFragment tradeWebFragment = new TradeWebFragment(info);
			return tradeWebFragment;
			
		}
		
		public static TradeWebFragment getIntance(String url){
			TradeWebFragment tradeWebFragment = new TradeWebFragment(url);
			return tradeWebFragment;
			
		}

	/**
	 * 设置地址，视图已创建时立即加载
	 * @param url
	 */
	public void setUrl(String url) {
		// If the view is not yet created, only the field is set, and onActivityCreated loads it
		// later.
		this.url = url;
		if(!TextUtils.isEmpty(url) && customWebView != null){
			if(url.equals("http://mall.shop.example/store/m/index")){
				MakeCookie.synCookies(getActivity(), "http://mall.shop.example/store/m/index");
			}
			customWebView.loadUrl(url);
		}
	}
	
	@Override
	public void onResume() {
		this.user = SYUserManager.getInstance().getUser();
		String name_id = tradeSharePere.getString(currentNameKey, "");
		String current_url = tradeSharePere.getString(currentUrlKey, "");
		// Example: user type "1", stored name "" and stored url "" with url "a". The name and "a"
		// are stored and the page loads after 100 ms. On a later resume with the same user name
		// nothing reloads. The mall index is excluded here.
		if((user != null && url != null) && user.userType().equals("1") && !name_id.equals(user.userName()) &&
				!url.equals("http://mall.shop.example/store/m/index") && !url.equals(current_url)){
			tradeSharePere.putString(currentNameKey,user.userName());
			tradeSharePere.putString(currentUrlKey,url);
			// The runnable reads the url field when it runs, so a setUrl call within the delay
			// changes what loads.
			customWebView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Log.e("TradeWebFragment", "loadUrl onResume");
					MakeCookie.synCookies(getActivity(), url);
					customWebView.loadUrl(url);
					
				}
			}, 100);
			
		}
		super.onResume();
		// Set by onJSClick when it opened another screen. On return the page is reloaded with the
		// mall cookie synced, then the flag is cleared.
		if(isJsBack == 1) {
			MakeCookie.synCookies(getActivity(), "http://mall.shop.example/store/m/index");
			customWebView.loadUrl(url);
			isJsBack = 0;
		}
	};
	/**
	 * 1 means a reload is due on the next resume. Other values come from IMAndWebJump and trigger
	 * nothing.
	 */
	private int isJsBack;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
			// A non-empty "url" argument replaces any address given through a factory method.
			Bundle bundle = getArguments();
		if (bundle != null) {
			String url = bundle.getString("url");
			if (!TextUtils.isEmpty(url)) {
				this.url = url;
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		   root = inflater.inflate(R.layout.trade_web_layout, null);
		 initView(root);
		
		return root;
	}
	
	private void initView(View root) {
		tradeSharePere = TradeSharedPreferences.getInstance();
		customWebView = (CustomWebView) root.findViewById(R.id.webView);
		//此处判断loading 如果loading == null 则pbHelper == null; pbHelper !null，loading！=null
		loading = root.findViewById(R.id.ll_data_loading);
		if(loading != null){
			pbHelper = new ProgressBarHelper(getActivity(), loading);
			//如果没有网络直接隐藏界面
			if(!Http.isNetworkAvailable()){
				pbHelper.goneLoading();
			}
			pbHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
				
				@Override
				public void clickRefresh() {
					//载入地址
					customWebView.loadUrl(url);
				}
			});
		}
		customWebView.setWebViewClient(client);
		customWebView.setOnJSClickListener(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment that the system recreates keeps the address it had.
		if (savedInstanceState != null) {
			// The saved value replaces the current one even when it is null. A null or empty url
			// then skips the load below.
			url = savedInstanceState.getString("url");
		}
		if(!TextUtils.isEmpty(url) && customWebView != null){
			//延时200毫秒后加载
			customWebView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Log.e("TradeWebFragment", "loadUrl onActivityCreated");
					MakeCookie.synCookies(getActivity(), url);
					customWebView.loadUrl(url);
				}
			}, 200);
		}
		
	}

	@Override
	public void onJSClick(JSClick jsc) {
		if(jsc.isInterest()==true){
			toInterest(jsc);
			
		}else if (jsc != null) {
			// The "clock" and "ApprovalProcess" pages need a user of type "1" with a non-empty
			// name. Otherwise login opens, tagged "card" or "oaappro", and the method returns.
			if (jsc.isNativeCard()) {
				//电子名片
				 if (jsc.getPageName().equals("clock")) {
					String userName = user != null
							&& "1".equals(user.userType()) ? user.name() : null;
					 if (TextUtils.isEmpty(userName)) {
							// 请先登录
							IntentUtil.gotoLogin(getActivity(), "card", "",
									keyWord, getSrpId());
							return;
						}
					MapLocationManager mMaplocation = MapLocationManager
							.getInstance(getActivity());
					// Location updates are switched on before the card home screen opens.
					mMaplocation.enableMyLocation();
						 // 直接打开名片主页
					 IntentUtil.gotoCardHomeActivity(getActivity(),
								keyWord);
						 getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
					
						return;
				}
				 else if (jsc.getPageName().equals("ApprovalProcess")) {
					//进入审批页面
					 String userName = user != null
								&& "1".equals(user.userType()) ? user.name() : null;
						if (TextUtils.isEmpty(userName)) {
							// 请先登录
							IntentUtil.gotoLogin(getActivity(), "oaappro", "",
									keyWord, getSrpId());
							return;
						}else {
							 IntentHelper.startApprovalActivity(getActivity(), keyWord);
						}
						
					 
				}

			}
			
			// The "clock" page and the login paths return early. Approval and other native card
			// pages fall through to these checks.
			if(jsc.isRefreshBrowser()){
				isJsBack = 1;
				IntentUtil.toBrowser(getActivity(), jsc);
			}else if(jsc.getIsGroup()){
				isJsBack = 1;
				if(jsc.getGroupId() != null && ! jsc.getGroupId().equals("")){
					// Runs only for a non-empty group id, which is parsed as a long.
					IMApi.gotoGroupInfoActivity(getActivity(), Long.parseLong(jsc.getGroupId()),"qyzc");
				}
				
			}else {
				// Whatever the IM jump returns becomes the flag, so onResume reloads only when it
				// is 1.
				isJsBack = ImJump2SouyueUtil.IMAndWebJump(getActivity(), jsc,null);
			}
			
		}
	}

}
