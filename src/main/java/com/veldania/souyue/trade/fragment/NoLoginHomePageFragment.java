/*
 * Builds a trade home page with a "my enterprise" card, a carousel and five horizontal grids:
 * followed enterprises, newly entered enterprises, recommended companies, stores and category
 * products. onCreateView binds the views, sets up lists and spinner animations, builds the
 * carousel and starts the products request. onResume refreshes the enterprise and recommended
 * grids, and also the subscription list when the user type is "1". Each section starts the spinner
 * on its ImageView and sends a request through AQueryHelper with a public callback named by
 * string. The callback stops the spinner, parses the JSON, fills the grid and sets visibility. On
 * failure it shows the section's tap-to-retry TextView only when that section has no earlier data.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.veldania.kekef.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.trade.activity.EnterPriseCommonActivity;
import com.veldania.souyue.trade.model.EnterpriseInfo;
import com.veldania.souyue.trade.model.EnterpriseProducts;
import com.veldania.souyue.trade.model.UserEnterpriseInfo;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.IntentHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.helper.QyzcCarouselHelper;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.trade.view.MyHorizontalGridView;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.NetWorkUtils;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onLoadFromError is the only LoadingClickListener method here, and its body is empty, so the
 * LoadingHelp built in initCarouselView triggers nothing in this class.
 */
public class NoLoginHomePageFragment extends SRPFragment implements LoadingHelp.LoadingClickListener {

	private static final float IMG_HEIGHT = 0.5f;

	/**
	 * Used only to read the "carouselisshow" flag in initCarouselView.
	 */
	private SYSharedPreferences sysp = SYSharedPreferences.getInstance();

	private LinearLayout ll_view_pager;
	private MyHorizontalGridView hg_attention_enterprise;
	private MyHorizontalGridView hg_enter_enterprise;
	private MyHorizontalGridView hg_recomm_company;
	private MyHorizontalGridView hg_attention_store;
	private MyHorizontalGridView hg_category_products;

	private LinearLayout ll_my_enterprise_info;
	private ImageView iv_no_login_enterprise_icon;

	private TextView tv_no_login_enterprise_company_name;
	private TextView tv_no_login_enterprise_company_position;
	private TextView tv_no_login_enterprise_name;

	private LinearLayout ll_trade_attention_enterprise;

	private LinearLayout ll_attention_store;
	private LinearLayout ll_category_products;
	private RelativeLayout rl_enterprise_products;
	private View view_line;

	private LinearLayout ll_enter_enterprise;
	private LinearLayout ll_recomm_company;
	private LinearLayout ll_enterprise_mycompany;

	private LinearLayout ll_attention_enterprise_more;
	private LinearLayout ll_enter_enterprise_more;
	private LinearLayout ll_recomm_company_more;

	private LinearLayout ll_my_company; 		//展开我的企业
	private ImageView iv_my_company;	  		//默认状态下图片，正在加载时图片，加载完成后为空
	private ImageView iv_attention_enterprise;  //默认状态下图片，正在加载时图片，加载完成后为空
	private ImageView iv_enter_enterprise;      //默认状态下图片，正在加载时图片，加载完成后为空
	private ImageView iv_recomm_company;        //默认状态下图片，正在加载时图片，加载完成后为空
	private ImageView iv_attention_store;        //默认状态下图片，正在加载时图片，加载完成后为空
	private ImageView iv_category_products;        //默认状态下图片，正在加载时图片，加载完成后为空

	private TextView tv_my_company; //点击事件,"点击展开"
	private TextView tv_attention_enterprise; //点击事件,"点击展开"
	private TextView tv_enter_enterprise; //点击事件,"点击展开"
	private TextView tv_recomm_company; //点击事件,"点击展开"
	private TextView tv_attention_store; //点击事件,"点击展开"
	private TextView tv_category_products; //点击事件,"点击展开"

	private QyzcCarouselHelper mCarouselHelper;
	
	private LoadingHelp mLloadingHelp;
	
	/**
	 * Holds Gson output of a UserEnterpriseInfo. It is null until setUserInfo runs, and "" after
	 * setUserInfo receives null.
	 */
	private String myEnterpriseInfo; //我的企业json串
	private boolean carouselIsShow;
	
	//view
	private View rootView;
	private View pview;
	private View mCarouselView;

	//image
	private Bitmap no_pic;
	
	//动画
	private AnimationDrawable an_my_company; 				//"我的企业"旋转条
	private AnimationDrawable an_attention_enterprise;		//"我关注的"旋转条
	private AnimationDrawable an_enter_enterprise;			//“企业入驻”旋转条
	private AnimationDrawable an_recomm_company;			//“推荐档口”旋转条
	private AnimationDrawable an_attention_store;           //“我关注的档口”旋转条
	private AnimationDrawable an_category_products;         //“类目相关产品”旋转条

	//任务
	private AQuery aQuery;
	private Http http;
	private User user;

	//json
	private String mEnterpriseJson = "";
	/**
	 * Stays null until the first 200 response for followed enterprises. While null,
	 * getEnterpriseByName shows the spinner and a failure shows the retry text.
	 */
	private String mEnterpriseByNameJson;
	/**
	 * Same null-until-success role as mEnterpriseByNameJson, for the recommended companies grid.
	 */
	private String mRecommCompanyJson;
	/**
	 * Raw products response before the parentheses are stripped. While null, a failed load shows
	 * both store and category retry texts.
	 */
	private String mEnterpriseProductsJson;
	private TradeSharedPreferences shared;

	//list
	private List<SubscribeItem> mSubscribeItemsList;
	private List<EnterpriseInfo> enterpriseInfoList;
	private List<EnterpriseInfo> attentionEnterpriseList;
	private List<EnterpriseInfo> recommCompanyList;
	private List<EnterpriseProducts> enterpriseProductsList;
	private List<EnterpriseProducts.Data> attentionStoreData;
	private List<SubscribeItem> keywordList;
	private List<EnterpriseProducts.Data>  categoryProducts;

	//model
	private EnterpriseInfo enterpriseInfo;
	private EnterpriseProducts enterpriseProductsInfo;

	/**
	 * Preferences key for the enterprise cache. getEnterpriseData sets it to the request URL, so
	 * the cache is tied to that exact URL.
	 */
	private String mEnterpriseKey = "";
	private int mScreenWidth;
	private String token;
	/**
	 * attention and category are reset on every successful products response, not carried over
	 * between loads.
	 */
	private boolean attention = false;
	private boolean category = false;
	/**
	 * keyWord and srpid come from the "my enterprise" JSON. Clicking ll_my_company sends them to
	 * SRPActivity; they stay "" if the card never loaded.
	 */
	private String keyWord = "";
	private String srpid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, because initData casts the drawables that initView
		// puts on the spinner ImageViews. Changing that order gives a NullPointerException on the
		// cast targets.
		rootView = inflater.inflate(R.layout.fragment_trade_no_login_home_page,null);
		aQuery  =  new AQuery(activity);
		initView(rootView);
		initData();
		initCarouselView(inflater);
		// The products grids are loaded only here, once per view creation, while onResume reloads
		// the enterprise and recommended grids on every resume.
		getEnterpriseProducts();
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// User type "1" is the only case that shows the followed-enterprises block and requests
		// subscriptions. Any other type hides it without a request.
		if ("1".equals(SYUserManager.getInstance().getUserType())) {
			ll_trade_attention_enterprise.setVisibility(View.VISIBLE);
			getSubscribeList(SYUserManager.getInstance().getToken());
		}else{
			ll_trade_attention_enterprise.setVisibility(View.GONE);
		}
		getEnterpriseData();
		getRecommCompany();
	}
	public void setUserInfo(UserEnterpriseInfo info) {
		// The info is used only while isVisible() or isHidden() holds. Otherwise nothing is stored
		// in myEnterpriseInfo, so a call made at another time is lost.
		if (isVisible() || isHidden()) {
			if (info != null) {
				Gson gson = new Gson();
				// setMyEnterpriseInfo reads the keys logo, company, department, name, keyword and
				// srpid from this JSON. The Gson field names of UserEnterpriseInfo must therefore
				// match those keys, or the card takes its JSONException branch.
				myEnterpriseInfo = gson.toJson(info);
				getSubscribeList(SYUserManager.getInstance().getToken());
			} else {
				myEnterpriseInfo = "";
				// With no enterprise info, the followed-enterprises block is hidden as well as the
				// card.
				ll_trade_attention_enterprise.setVisibility(View.GONE);
			}
			setMyEnterpriseInfo(myEnterpriseInfo);
		}
	}

	private void initData() {
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		enterpriseInfo = new EnterpriseInfo();
		enterpriseProductsInfo = new EnterpriseProducts();
		enterpriseInfoList = new ArrayList<EnterpriseInfo>();
		recommCompanyList = new ArrayList<EnterpriseInfo>();
		enterpriseProductsList = new ArrayList<EnterpriseProducts>();
		attentionStoreData = new ArrayList<EnterpriseProducts.Data>();
		categoryProducts = new ArrayList<EnterpriseProducts.Data>();
		attentionEnterpriseList = new ArrayList<EnterpriseInfo>();
		// These casts hold only because initView set enterprise_animation_list on each ImageView.
		// Changing that resource to a non-animation drawable throws ClassCastException here.
		an_my_company = (AnimationDrawable) iv_my_company.getDrawable();
		an_attention_enterprise = (AnimationDrawable) iv_attention_enterprise.getDrawable();
		an_enter_enterprise = (AnimationDrawable) iv_enter_enterprise.getDrawable();
		an_recomm_company = (AnimationDrawable) iv_recomm_company.getDrawable();
		an_attention_store = (AnimationDrawable) iv_attention_store.getDrawable();
		an_category_products = (AnimationDrawable) iv_category_products.getDrawable();
		shared = new TradeSharedPreferences();
		// At creation myEnterpriseInfo is normally still null, which takes the hide branch of
		// setMyEnterpriseInfo.
		setMyEnterpriseInfo(myEnterpriseInfo);
		token=SYUserManager.getInstance().getToken();
		http = new Http (this);
		keywordList=new ArrayList<SubscribeItem>();
		user = SYUserManager.getInstance().getUser();
	}

	/**
	 * 显示我的企业信息
	 * @param myEnterpriseInfo2
	 * arguments myEnterpriseInfo2:传入json串;
	 */
	private void setMyEnterpriseInfo(String myEnterpriseInfo2) {
		// Every branch below stops the spinner again, so it runs only for the length of this
		// synchronous call.
		an_my_company.start();
		if (myEnterpriseInfo2 != null && !"".equals(myEnterpriseInfo2)) {
			try {
				JSONObject jsonObj = new JSONObject(myEnterpriseInfo2);
				// getString throws JSONException for any missing key, so one absent field sends
				// the whole card to the catch branch: the card is hidden and the retry text shown.
				// keyword and srpid are read after the card is made visible, and the catch hides
				// it again if they are missing.
				String logo = jsonObj.getString("logo");
				String company = jsonObj.getString("company");
				String department = jsonObj.getString("department");
				String name = jsonObj.getString("name");
				
				an_my_company.stop();
				ll_my_enterprise_info.setVisibility(View.VISIBLE);
				ll_my_company.setVisibility(View.VISIBLE);
				tv_my_company.setVisibility(View.GONE);
				iv_my_company.setVisibility(View.GONE);
				keyWord = jsonObj.getString("keyword");
				srpid = jsonObj.getString("srpid");

				// AQuery shows this default bitmap as the preset image while the logo loads. It is
				// decoded again on every call.
				no_pic = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_image);
				// Memory and file caching are both on, and a target width of 0 means the logo is
				// not downscaled.
				aQuery.id(iv_no_login_enterprise_icon).image(
						logo,
						true, true, 0, 0, no_pic, -1);
				tv_no_login_enterprise_company_name.setText(company);
				tv_no_login_enterprise_company_position.setText(department);
				tv_no_login_enterprise_name.setText(name);
			} catch (JSONException e) {
				e.printStackTrace();
				an_my_company.stop();
				tv_my_company.setVisibility(View.VISIBLE);
				ll_my_enterprise_info.setVisibility(View.GONE);
			}
		} else {
			// Null or empty input hides the spinner and the card but leaves tv_my_company as it
			// was.
			an_my_company.stop();
			iv_my_company.setVisibility(View.GONE);
			ll_my_enterprise_info.setVisibility(View.GONE);
		}
	}

	private void initView(View rootView) {
		ll_view_pager = (LinearLayout) rootView.findViewById(R.id.ll_view_pager);
		hg_attention_enterprise = (MyHorizontalGridView) rootView.findViewById(R.id.hg_attention_enterprise);
		// Every grid gets two callbacks: "more" opens a full list, and an item click opens the
		// item.
		hg_attention_enterprise.onClickCallBack(new MyHorizontalGridView.OnMoreClickListener() {

			@Override
			public void onMoreClickCallBack() {
				EnterPriseCommonActivity.startActivity(activity,
						AttentionEnterpriseListFragment.class, "列表页", "");
			}
			@Override
			public void onItemClickCallBack(Object obj) {
				EnterpriseInfo info = (EnterpriseInfo) obj;
				Intent intent = new Intent(activity, SRPActivity.class);
				// Followed and newly entered enterprises open SRPActivity with ei_name as keyword
				// and srpid as srpId.
				intent.putExtra("keyword", info.ei_name);
				intent.putExtra("srpId", info.srpid);
				IntentHelper.startActivityWithAnim(activity, intent);
			}
		});
		hg_enter_enterprise = (MyHorizontalGridView) rootView.findViewById(R.id.hg_enter_enterprise);
		hg_enter_enterprise.onClickCallBack(new MyHorizontalGridView.OnMoreClickListener() {

			@Override
			public void onMoreClickCallBack() {
				EnterPriseCommonActivity.startActivity(activity,
						NewEnterpriseListFragment.class, "列表页", "");
			}
			@Override
			public void onItemClickCallBack(Object obj) {
				EnterpriseInfo info = (EnterpriseInfo) obj;
				Intent intent = new Intent(activity, SRPActivity.class);
				intent.putExtra("keyword", info.ei_name);
				intent.putExtra("srpId", info.srpid);
				IntentHelper.startActivityWithAnim(activity, intent);
			}
		});
		hg_recomm_company = (MyHorizontalGridView) rootView.findViewById(R.id.hg_recomm_company);
		hg_recomm_company.onClickCallBack(new MyHorizontalGridView.OnMoreClickListener() {

			@Override
			public void onMoreClickCallBack() {
				EnterPriseCommonActivity.startActivity(activity,
						CompanyListFragment.class, "列表页", "");
			}
			@Override
			public void onItemClickCallBack(Object obj) {
				EnterpriseInfo info = (EnterpriseInfo) obj;
				Intent intent = new Intent(activity, SRPActivity.class);
				// Recommended companies prefix com_name with "@" in the keyword, unlike the two
				// enterprise grids.
				intent.putExtra("keyword", "@"+info.com_name);
				intent.putExtra("srpId", info.srpid);
				IntentHelper.startActivityWithAnim(activity, intent);
			}
		});
		hg_attention_store = (MyHorizontalGridView) rootView.findViewById(R.id.hg_attention_store);
		hg_attention_store.onClickCallBack(new MyHorizontalGridView.OnMoreClickListener() {

			@Override
			public void onMoreClickCallBack() {
				// Store and category grids open web pages through IntentUtil.gotoWeb rather than
				// SRPActivity. A store item appends its data.id to the shop path.
				IntentUtil.gotoWeb(activity,"http://mall.portal.example/ptmall/yuemall/m/shop/shops","interactWeb");
			}
			@Override
			public void onItemClickCallBack(Object obj) {
				EnterpriseProducts.Data data= (EnterpriseProducts.Data) obj;
				IntentUtil.gotoWeb(activity,"http://mall.portal.example/ptmall/yuemall/m/shop/"+data.id,"interactWeb");
			}
		});
		hg_category_products = (MyHorizontalGridView) rootView.findViewById(R.id.hg_category_products);
		hg_category_products.onClickCallBack(new MyHorizontalGridView.OnMoreClickListener() {

			@Override
			public void onMoreClickCallBack() {
				IntentUtil.gotoWeb(activity,"http://mall.portal.example/ptmall/yuemall/m/search/search","interactWeb");
			}
			@Override
			public void onItemClickCallBack(Object obj) {
				EnterpriseProducts.Data data= (EnterpriseProducts.Data) obj;
				// A category item passes its data.id as the shelfId query parameter.
				IntentUtil.gotoWeb(activity,"http://mall.portal.example/ptmall/yuemall/m/search/search?islink=1&shelfId=" +data.id,"interactWeb");
			}
		});


		ll_my_enterprise_info = (LinearLayout) rootView
				.findViewById(R.id.ll_my_enterprise_info);
		iv_no_login_enterprise_icon = (ImageView) rootView
				.findViewById(R.id.iv_no_login_enterprise_icon);
		tv_no_login_enterprise_company_name = (TextView) rootView
				.findViewById(R.id.tv_no_login_enterprise_company_name);
		tv_no_login_enterprise_company_position = (TextView) rootView
				.findViewById(R.id.tv_no_login_enterprise_company_position);
		tv_no_login_enterprise_name = (TextView) rootView.findViewById(R.id.tv_no_login_enterprise_name);

		ll_trade_attention_enterprise = (LinearLayout) rootView
				.findViewById(R.id.ll_trade_attention_enterprise);
		ll_attention_store = (LinearLayout) rootView.findViewById(R.id.ll_attention_store);
		ll_category_products = (LinearLayout) rootView.findViewById(R.id.ll_category_products);

		rl_enterprise_products = (RelativeLayout) rootView.findViewById(R.id.rl_enterprise_products);

		view_line = rootView.findViewById(R.id.view_line);
		ll_enter_enterprise = (LinearLayout) rootView.findViewById(R.id.ll_enter_enterprise);
		ll_recomm_company = (LinearLayout) rootView.findViewById(R.id.ll_recomm_company);
		ll_enterprise_mycompany = (LinearLayout) rootView.findViewById(R.id.ll_enterprise_mycompany);
		ll_attention_enterprise_more = (LinearLayout) rootView.findViewById(R.id.ll_attention_enterprise_more);
		ll_enter_enterprise_more = (LinearLayout) rootView.findViewById(R.id.ll_enter_enterprise_more);
		ll_recomm_company_more = (LinearLayout) rootView.findViewById(R.id.ll_recomm_company_more);
		// One shared listener handles the "more" rows, the card row and the retry texts,
		// dispatching on view id.
		ll_enterprise_mycompany.setOnClickListener(listener);
		ll_attention_enterprise_more.setOnClickListener(listener);
		ll_enter_enterprise_more.setOnClickListener(listener);
		ll_recomm_company_more.setOnClickListener(listener);
		ll_my_company = (LinearLayout) rootView.findViewById(R.id.ll_my_company);
		ll_my_company.setOnClickListener(listener);
		iv_my_company = (ImageView) rootView.findViewById(R.id.iv_my_company);
		iv_attention_enterprise = (ImageView) rootView.findViewById(R.id.iv_attention_enterprise);
		iv_enter_enterprise = (ImageView) rootView.findViewById(R.id.iv_enter_enterprise);
		iv_recomm_company = (ImageView) rootView.findViewById(R.id.iv_recomm_company);
		iv_attention_store = (ImageView) rootView.findViewById(R.id.iv_attention_store);
		iv_category_products = (ImageView) rootView.findViewById(R.id.iv_category_products);
		// Setting the animation list here is what makes the AnimationDrawable casts in initData
		// valid.
		iv_my_company.setImageResource(R.drawable.enterprise_animation_list);
		iv_attention_enterprise.setImageResource(R.drawable.enterprise_animation_list);
		iv_enter_enterprise.setImageResource(R.drawable.enterprise_animation_list);
		iv_recomm_company.setImageResource(R.drawable.enterprise_animation_list);
		iv_attention_store.setImageResource(R.drawable.enterprise_animation_list);
		iv_category_products.setImageResource(R.drawable.enterprise_animation_list);
		tv_my_company = (TextView) rootView.findViewById(R.id.tv_my_company);
		tv_attention_enterprise = (TextView) rootView.findViewById(R.id.tv_attention_enterprise);
		tv_enter_enterprise = (TextView) rootView.findViewById(R.id.tv_enter_enterprise);
		tv_recomm_company = (TextView) rootView.findViewById(R.id.tv_recomm_company);
		tv_attention_store = (TextView) rootView.findViewById(R.id.tv_attention_store);
		tv_category_products = (TextView) rootView.findViewById(R.id.tv_category_products);
		tv_my_company.setOnClickListener(listener);
		tv_attention_enterprise.setOnClickListener(listener);
		tv_enter_enterprise.setOnClickListener(listener);
		tv_recomm_company.setOnClickListener(listener);
		tv_attention_store.setOnClickListener(listener);
		tv_category_products.setOnClickListener(listener);
	}

	/**
	 * 初始化carouse、pview视图
	 * 
	 * @param inflater
	 */
	private void initCarouselView(LayoutInflater inflater) {
		carouselIsShow = sysp.getBoolean("carouselisshow", true);
		View view=rootView.findViewById(R.id.load1);
		// The loading helper is bound to the load1 view with this fragment as its click listener.
		mLloadingHelp = new LoadingHelp(view, this);
		mCarouselView = inflater.inflate(R.layout.trade_carousel, null,
				false);

		mCarouselHelper = new QyzcCarouselHelper(activity, mCarouselView, aQuery,
				inflater,
				1);
		pview = mCarouselHelper.getPview();
		// The helper builds the carousel page view, which is added under ll_view_pager before any
		// carousel or notice data is requested.
		ll_view_pager.addView(pview);
		mCarouselHelper.carouResult();
		mCarouselHelper.loadNoticeData();

	}

	private void getEnterpriseData(){
		try{
			// The spinner is shown first. It is hidden again at once if cached JSON exists, and
			// otherwise when the callback fires.
			an_enter_enterprise.start();
			iv_enter_enterprise.setVisibility(View.VISIBLE);
			// The fixed "0/10" suffix is part of both the request URL and the cache key.
			String url = TradeUrlConfig.ENTERPRISE + "0/10";
			mEnterpriseKey = url;
			mEnterpriseJson = shared.getString(mEnterpriseKey, "");
			// Cached JSON is drawn straight away, yet the request below still runs, so the grid
			// can be replaced by fresher data.
			if (!"".equals(mEnterpriseJson)) {
				an_enter_enterprise.stop();
				iv_enter_enterprise.setVisibility(View.GONE);
				tv_enter_enterprise.setVisibility(View.GONE);
				enterpriseDataJsonBusiness(mEnterpriseJson);
			}
			// The string must match the public method getEnterpriseDataSuccess below, including
			// its (String, File, AjaxStatus) signature, or the response is never delivered.
			AQueryHelper.loadOrHistoryData(aQuery, url, this, "getEnterpriseDataSuccess", false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获得内容后的回调
	 */
	public void getEnterpriseDataSuccess(String url, File cacheFile, AjaxStatus  status) {
		an_enter_enterprise.stop();
		iv_enter_enterprise.setVisibility(View.GONE);
		if (status.getCode() == 200){
			tv_enter_enterprise.setVisibility(View.GONE);
			// The response body is read from the cache file that AQuery passes in, not from a
			// string.
			String json = TradeFileUtils.readDataFromFile(cacheFile);
			Log.e("test", json);
			// The JSON is saved and re-rendered only when it differs from what was drawn from
			// cache. On first launch the cache is "", so any response is saved and drawn.
			if (!json.equals(mEnterpriseJson)){
				shared.putString(mEnterpriseKey, json);
				enterpriseDataJsonBusiness(json);
			}
		}else{
			// A failure shows the retry text only when no cached data is on screen, so a stale but
			// filled grid is left as it is.
			if ("".equals(mEnterpriseJson)){
				tv_enter_enterprise.setVisibility(View.VISIBLE);
			}else{
				tv_enter_enterprise.setVisibility(View.GONE);
			}
		}
	}

	// 首页中数据处理
	private void enterpriseDataJsonBusiness(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String code = jsonObj.getString("code");
			// Success is the string "1" in "code"; any other value hides the whole section.
			if(code.equals("1")){
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				enterpriseInfoList = enterpriseInfo.getEnterpriseList(jsonArray);
				// The grid is handed the list before the size check, so even an empty list
				// replaces the old items.
				hg_enter_enterprise.setData(enterpriseInfoList, 1, "");

				// For example, 10 parsed items show the section and, being more than 8, also the
				// "more" row. 0 items hide the section and the "more" row. Malformed JSON is only
				// logged, leaving the views as they were.
				if (enterpriseInfoList.size() > 0) {
					ll_enter_enterprise.setVisibility(View.VISIBLE);
					hg_enter_enterprise.setVisibility(View.VISIBLE);
					iv_enter_enterprise.setVisibility(View.GONE);
					tv_enter_enterprise.setVisibility(View.GONE);
				}else{
					ll_enter_enterprise.setVisibility(View.GONE);
				}
				if (enterpriseInfoList.size() > 8) {
					ll_enter_enterprise_more.setVisibility(View.VISIBLE);
				}else{
					ll_enter_enterprise_more.setVisibility(View.GONE);
				}
			}else{
				ll_enter_enterprise.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关注的企业列表请求
	 */
	private void getSubscribeList(String token) {
		// The spinner appears only before the first subscription response, because
		// mSubscribeItemsList is set from then on and later refreshes update silently.
		if (mSubscribeItemsList == null) {
			an_attention_enterprise.start();
			iv_attention_enterprise.setVisibility(View.VISIBLE);
			tv_attention_enterprise.setVisibility(View.GONE);
		}
		if (NetWorkUtils.isNetworkAvailable()) {
			// subscribeListSuccess below has the matching list-and-status signature for this
			// request's result.
			http.subscribeList(token, 1);
		} else {
			// Offline, no request is sent: the spinner stops and the retry text appears at once.
			if (an_attention_enterprise.isRunning()) {
				an_attention_enterprise.stop();
			}
			iv_attention_enterprise.setVisibility(View.GONE);
			tv_attention_enterprise.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关注的企业列表返回后的回调
	 */
	public void subscribeListSuccess(List<SubscribeItem> list,
									 AjaxStatus status) {
		// The list is stored even when the status is not 200. A null list here brings the spinner
		// back on the next getSubscribeList call.
		mSubscribeItemsList=list;
		if (an_attention_enterprise.isRunning()) {
			an_attention_enterprise.stop();
		}
		iv_attention_enterprise.setVisibility(View.GONE);
		// Clearing first keeps repeated responses from piling keywords into the same list.
		if(keywordList.size()>0){
			keywordList.clear();
		}
		if (status.getCode() == 200) {
			if (list != null) {
				for (SubscribeItem item : list) {
					// Only subscription keywords containing "@" are kept for the enterprise
					// lookup.
					if (item.keyword().indexOf("@") != -1) {
						keywordList.add(item);
					}
				}
				String key = "";
				// The kept keywords are joined with "|||": for example "@A" and "@B" give
				// "@A|||@B".
				for (int i = 0; i < keywordList.size(); i++) {
					if ("".equals(key)) {
						key = keywordList.get(i).keyword();
					} else {
						key = key + "|||" + keywordList.get(i).keyword();
					}
				}
				// With no "@" keywords the followed-enterprises block is hidden and no lookup is
				// sent. A 200 status with a null list does nothing further.
				if (!"".equals(key)) {
					getEnterpriseByName(key);
				} else {
					ll_trade_attention_enterprise.setVisibility(View.GONE);
				}
			}
		} else {
			tv_attention_enterprise.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按名称请求关注的企业
	 */
	private void getEnterpriseByName(String key) {
		try{
			if (mEnterpriseByNameJson == null) {
				an_attention_enterprise.start();
				iv_attention_enterprise.setVisibility(View.VISIBLE);
			}
			// The joined keywords go in as enterpriseName, and the complete URL is then passed
			// through Utils.encryptWebUrl before the request.
			String url = TradeUrlConfig.ENTERPRISEBYNAME +
					"?isEncryption=1&sign=portal.example&source=CA&" +
					"enterpriseName=" + key;			//"我关注的"url
			url = Utils.encryptWebUrl(url);
			AQueryHelper.loadOrHistoryData(aQuery, url, this, "getEnterpriseByNameSuccess", false);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 关注的企业获得内容后的回调
	 */
	public void getEnterpriseByNameSuccess(String url, File cacheFile, AjaxStatus  status) {
		if (an_attention_enterprise.isRunning()) {
			an_attention_enterprise.stop();
		}
		iv_attention_enterprise.setVisibility(View.GONE);
		if (status.getCode() == 200){
			String json = TradeFileUtils.readDataFromFile(cacheFile);
			// Storing the body marks the section as loaded, so later failures keep the old grid
			// instead of showing the retry text.
			mEnterpriseByNameJson = json;
			Log.e("test", json);
			try {
				JSONObject jsonObj = new JSONObject(json);
				String code = jsonObj.getString("code");
				if ("1".equals(code)){
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					if(attentionEnterpriseList.size()>0){
						attentionEnterpriseList.clear();
					}
					// The cleared list is then replaced by a freshly parsed one; more than 8 items
					// shows the "more" row.
					attentionEnterpriseList = enterpriseInfo.getEnterpriseList(jsonArray);
					if(attentionEnterpriseList.size()>8){
						ll_attention_enterprise_more.setVisibility(View.VISIBLE);
					}else{
						ll_attention_enterprise_more.setVisibility(View.GONE);
					}
					hg_attention_enterprise.setData(attentionEnterpriseList, 1, "");

					// An empty result hides the whole followed-enterprises block, not just the
					// grid.
					if (attentionEnterpriseList.size() > 0) {
						ll_trade_attention_enterprise.setVisibility(View.VISIBLE);
						hg_attention_enterprise.setVisibility(View.VISIBLE);
						iv_attention_enterprise.setVisibility(View.GONE);
					} else {
						ll_trade_attention_enterprise.setVisibility(View.GONE);
					}
				} else {
					ll_trade_attention_enterprise.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			if (mEnterpriseByNameJson == null) {
				tv_attention_enterprise.setVisibility(View.VISIBLE);
				iv_attention_enterprise.setVisibility(View.GONE);
			}
		}
	}

	private void getRecommCompany(){
		try{
			an_recomm_company.start();
			iv_recomm_company.setVisibility(View.VISIBLE);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The request is a form POST with pagenum=1 encoded as UTF-8. AQuery treats a param
			// named "%entity" as the raw request body, and the encoding exception is caught by the
			// outer catch.
			pairs.add(new BasicNameValuePair("pagenum", "1"));
			HttpEntity entity = new UrlEncodedFormEntity(pairs,"UTF-8");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("%entity", entity);
			AQueryHelper.loadOrHistoryData(aQuery, TradeUrlConfig.RECOMMCOMPANY, params, this, "getRecommCompanySuccess", false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void getRecommCompanySuccess(String url, File cacheFile, AjaxStatus  status){
		an_recomm_company.stop();
		iv_recomm_company.setVisibility(View.GONE);
		if (status.getCode() == 200){
			String json = TradeFileUtils.readDataFromFile(cacheFile);
			mRecommCompanyJson = json;
			Log.e("test", json);
			try {
				JSONObject jsonObj = new JSONObject(json);
				// This service uses a different envelope: success is "state" equal to "200", and
				// items sit under data.lists with a separate data.total.
				String code = jsonObj.getString("state");
				if (code.equals("200")){
					JSONObject jsonObject = jsonObj.getJSONObject("data");
					String total = jsonObject.getString("total");
					JSONArray jsonArray = jsonObject.getJSONArray("lists");
					recommCompanyList = enterpriseInfo.getEnterpriseList(jsonArray);

					// Only this grid is given the total, together with type flag 5.
					hg_recomm_company.setData(recommCompanyList, 5, total);

					if (recommCompanyList.size() > 0) {
						ll_recomm_company.setVisibility(View.VISIBLE);
						hg_recomm_company.setVisibility(View.VISIBLE);
						iv_recomm_company.setVisibility(View.GONE);
						tv_recomm_company.setVisibility(View.GONE);
					}else{
						ll_recomm_company.setVisibility(View.GONE);
					}
					// Uses the same more-than-8 rule as the other enterprise grids.
					if (recommCompanyList.size() > 8) {
						ll_recomm_company_more.setVisibility(View.VISIBLE);
					}else{
						ll_recomm_company_more.setVisibility(View.GONE);
					}
				}else{
					ll_recomm_company.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// A failure shows the retry text only if no earlier response set mRecommCompanyJson.
			if (mRecommCompanyJson == null){
				tv_recomm_company.setVisibility(View.VISIBLE);
				iv_recomm_company.setVisibility(View.GONE);
			}
		}
	}
	
	private void getEnterpriseProducts(){
		try{
			// One request feeds both the store grid and the category grid, so both spinners start
			// together.
			an_attention_store.start();
			an_category_products.start();
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The form body carries mallid and an empty callback, sent as the "%entity" POST body
			// as in getRecommCompany.
			pairs.add(new BasicNameValuePair("mallid", "yuemall"));
			pairs.add(new BasicNameValuePair("callback", ""));
			HttpEntity entity = new UrlEncodedFormEntity(pairs,"UTF-8");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("%entity", entity);
			AQueryHelper.loadOrHistoryData(aQuery, "http://mall.portal.example/mobile/majaxLoadData", params, this, "getEnterpriseProductsSuccess", false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void getEnterpriseProductsSuccess(String url, File cacheFile, AjaxStatus  status){
		an_attention_store.stop();
		an_category_products.stop();
		iv_attention_store.setVisibility(View.GONE);
		iv_category_products.setVisibility(View.GONE);
		if (status.getCode() == 200){
			String json = TradeFileUtils.readDataFromFile(cacheFile);
			mEnterpriseProductsJson = json;
			// Every "(" and ")" is removed so a body wrapped in parentheses, such as ({...}),
			// becomes plain JSON that JSONObject can parse.
			json = json.replace("(", "");
            json = json.replace(")", "");
			Log.e("test", json);
            try {
				JSONObject jsonObj = new JSONObject(json);
				JSONArray jsonArr = jsonObj.getJSONArray("window");
				enterpriseProductsList = enterpriseProductsInfo.parseActiveInfoList(jsonArr);
				for(int i = 0;i < enterpriseProductsList.size();i++){
					EnterpriseProducts products=enterpriseProductsList.get(i);
					// A window_type of "3" feeds the store grid and "2" feeds the category grid;
					// windows of any other type are ignored.
					if("3".equals(products.window_type)){
						attentionStoreData.addAll(products.windowContent.dataList);
					}
					if("2".equals(products.window_type)){
						categoryProducts.addAll(products.windowContent.dataList);
					}
				}
				
              	// The type flags 2 and 3 tell MyHorizontalGridView which kind of item it is
              	// drawing.
              	hg_attention_store.setData(attentionStoreData, 2, "");
              	hg_category_products.setData(categoryProducts, 3, "");
              	
              	// attention and category tell whether this load left each list empty. When both
              	// are set, the block at the end hides the whole products area.
              	if(attentionStoreData.size() == 0){
              		attention = true;
              		ll_attention_store.setVisibility(View.GONE);
              	}else{
              		attention = false;
              		ll_attention_store.setVisibility(View.VISIBLE);
              		rl_enterprise_products.setVisibility(View.VISIBLE);
              		view_line.setVisibility(View.VISIBLE);
              		hg_attention_store.setVisibility(View.VISIBLE);
              		iv_attention_store.setVisibility(View.GONE);
              	}
              	
              	if(categoryProducts.size() == 0){
              		category = true;
              		ll_category_products.setVisibility(View.GONE);
              	}else{
              		category = false;
              		ll_category_products.setVisibility(View.VISIBLE);
              		rl_enterprise_products.setVisibility(View.VISIBLE);
              		view_line.setVisibility(View.VISIBLE);
              		hg_category_products.setVisibility(View.VISIBLE);
              		iv_category_products.setVisibility(View.GONE);
              	}
              	
              	if(attention && category){
              		ll_attention_store.setVisibility(View.GONE);
              		ll_category_products.setVisibility(View.GONE);
              		rl_enterprise_products.setVisibility(View.GONE);
              		view_line.setVisibility(View.GONE);
              	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }else{
			// Both retry texts appear only when no products response has ever arrived.
			if (mEnterpriseProductsJson == null){
				tv_attention_store.setVisibility(View.VISIBLE);
				tv_category_products.setVisibility(View.VISIBLE);
				iv_attention_store.setVisibility(View.GONE);
				iv_category_products.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
				case R.id.tv_attention_enterprise:
					// The followed-enterprises retry text reloads only for user type "1"; for
					// other types a tap does nothing.
					if ("1".equals(SYUserManager.getInstance().getUserType())) {
						tv_attention_enterprise.setVisibility(View.GONE);
						getSubscribeList(SYUserManager.getInstance().getToken());
					}
					break;
				case R.id.tv_enter_enterprise:
					// Each retry text hides itself before reloading, and the callbacks show it
					// again if the request fails.
					tv_enter_enterprise.setVisibility(View.GONE);
					getEnterpriseData();
					break;
				case R.id.tv_recomm_company:
					tv_recomm_company.setVisibility(View.GONE);
					getRecommCompany();
					break;
				case R.id.tv_attention_store:
					// The store and category retry texts both hide both texts, because a single
					// request reloads both grids.
					tv_attention_store.setVisibility(View.GONE);
					tv_category_products.setVisibility(View.GONE);
					getEnterpriseProducts();
					break;
				case R.id.tv_category_products:
					tv_attention_store.setVisibility(View.GONE);
					tv_category_products.setVisibility(View.GONE);
					getEnterpriseProducts();
					break;
				case R.id.ll_my_company:
					// Opens the user's own enterprise with the keyword and srpid saved by
					// setMyEnterpriseInfo.
					Intent intent = new Intent(activity, SRPActivity.class);
					intent.putExtra("keyword", keyWord);
					intent.putExtra("srpId", srpid);
					IntentHelper.startActivityWithAnim(activity, intent);
					break;
				case R.id.ll_attention_enterprise_more:
					// The "more" rows open the same list fragments as the "more" callbacks of the
					// matching grids.
					EnterPriseCommonActivity.startActivity(activity,
							AttentionEnterpriseListFragment.class, "列表页", "");
					break;
				case R.id.ll_enter_enterprise_more:
					EnterPriseCommonActivity.startActivity(activity,
							NewEnterpriseListFragment.class, "列表页", "");
					break;
				case R.id.ll_recomm_company_more:
					EnterPriseCommonActivity.startActivity(activity,
							CompanyListFragment.class, "列表页", "");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * A public hook for the host. It does nothing before onCreateView has created the carousel
	 * helper.
	 */
	public void startHomePageCarousel() {
		if (mCarouselHelper != null) {
			mCarouselHelper.startCarousel();
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {

	}
}
