/*
 * Shows a shop home screen with an ad carousel, a category grid and a list that switches between
 * nearby and recommended shops, and falls back to a map of nearby places when the located city is
 * not among the known cities. onCreateView builds the search state and views, reads the saved city
 * from a private properties file to fetch the first recommended page and the carousel, and starts
 * a one-shot location request. A fix is compared with the saved city code; after an optional
 * switch prompt the city list is fetched or reused, searchAfterLocation and setCurrentCity
 * rearrange the tabs and post a tab click that loads data, and later pages come from the scroll
 * listener through page counters and the needLoad flag. Most steps branch on ConfigApi.isSouyue():
 * in that mode the carousel runs from images with AutoPlayHandler, otherwise from adImages through
 * a padded pager, dots and tradehandler. City code, name and id are reread from the properties
 * file on every access rather than held in memory.
 */
package com.veldania.souyue.ent.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.platformtools.Log;
import com.veldania.kekef.R;
import com.veldania.souyue.ent.adapter.ListViewEntSquareAdapter;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.City;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.model.SquareAd;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.ent.ui.viewpagerindicator.CirclePageIndicator;
import com.veldania.souyue.ent.util.ToastUtil;
import com.veldania.souyue.ent.view.EntSquareListView;
import com.veldania.souyue.ent.view.EntSquarePager;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.platform.ConfigApi;
import com.veldania.souyue.platform.TradeBusinessApi;
import com.veldania.souyue.trade.model.EntSquareGridItem;
import com.veldania.souyue.trade.model.IndexData_Ads;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeCommonUtil;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 附近商家、推荐商家、轮播图
 */
public class EntSquareFragment extends BaseFragment implements View.OnClickListener,
		AMapLocationListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		PoiSearch.OnPoiSearchListener, ILoadData {
	private final String LOG_TAG = "EntSquareActivity";
	private Context mContext;
	private Button btn_back;
	private ImageView btn_back2;
	private Button btn_city;
	private Button btn_search;
	private EditText edit_search_content;
	private Button btn_search_clear;
	private ListViewEntSquareAdapter adapter;
	private PoiSearch.Query query;
	private EntSquareListView listView;
	private GalleryPagerAdapter galleryAdapter;
	private List<SquareAd> images;
	private TextView ent_ads_title;
	private CirclePageIndicator indicator;
	private RelativeLayout layout_ent_gallery;
	private RelativeLayout layout_promotion_head;
	private LinearLayout layout_promotion;
	private RelativeLayout layout_cate_all2;

	private RelativeLayout layout_cate_all;
	private LinearLayout layout_cate_item;
	private RelativeLayout layout_cate_dining;
	private RelativeLayout layout_cate_bar;
	private RelativeLayout layout_cate_ktv;
	private RelativeLayout layout_cate_movie;
	private RelativeLayout layout_cate_bath;
	private RelativeLayout layout_cate_park;
	private RelativeLayout layout_cate_coffee;
	private RelativeLayout layout_cate_sight;
	private RelativeLayout layout_recommend_shops;
	private FrameLayout fl_recommend_shops, fl_nearby_shops;

	private RelativeLayout layout_nearby_shops;

	/**
	 * Set when a fix is accepted and the recommended list is reloaded for it; the next recommended
	 * response whose request carried a longitude clears the list and resets the flag, while one
	 * without coordinates is dropped.
	 */
	private boolean firstLocationLoad;

	/**
	 * Next page to request for each tab. Both start at 1, advance only when a response is applied,
	 * and are reset by initSearchData, dialogChangeCity and a city pick.
	 */
	private int pno_nearby = 1;
	private int pno_recommend = 1;
	private List<SearchShop> nearbyShopList;
	private List<SearchShop> recommendShopList;

	/**
	 * Tab the list currently shows: 2 for nearby shops, 0 for recommended shops. Response handlers
	 * check it, so a page that arrives after the user switched tabs is dropped instead of being
	 * mixed into the other list.
	 */
	private int search_type = 2; // 默认为附近的商家类型
	/**
	 * Adapter position of the row just above the last visible row, refreshed on every scroll; it
	 * is compared with the adapter count to tell when the paging footer has come into view.
	 */
	private int visibleLast = 0;
	/**
	 * Cleared as soon as a page load starts and set again by its success or failure callback, so
	 * one scroll stop cannot start several loads of the same page.
	 */
	private boolean needLoad; // 列表滑动是否需要加载数据的标识
	private SearchParam searchParam;

	/**
	 * True once the user has picked a city from the city list; after that searchAfterLocation
	 * leaves the city and gallery alone and updateGalleryImages always reloads.
	 */
	private boolean isSelectedCity = false;
	private List<City> cityList;
	/**
	 * Whether the located city matched an entry of cityList. When false only the nearby tab is
	 * offered and the list footer becomes the map of nearby places.
	 */
	private boolean isInCities = true;
	/**
	 * Code and name of the located city. They keep these defaults until a fix supplies values, and
	 * setCurrentCity, the recommended search and the launched pages compare with or pass them.
	 */
	private String locationCityCode = "010";
	private String locationCityName = "北京";
	private String selectedCityId = "beijing";
	private String selectedCityName = "北京";
	private String selectedCityCode = "010";

	/**
	 * The header holds carousel, categories and tabs; footerView shows paging progress;
	 * footerMapView holds the map. The tab handlers keep exactly one of the two footers attached.
	 */
	private View headerView, footerView, footerMapView;

	private RadioButton btn_nearby_shops;
	private RadioButton btn_recommend_shops;

	private PoiSearch poiSearch;
	private AMap aMap;
	private MapView mapView;
	private Marker detailMarker;
	private List<PoiItem> poiItems;
	private PoiResult poiResult;

	private PoiOverlay poiOverlay;
	/**
	 * Blocks a second nearby request while one is in flight; both callbacks clear it.
	 */
	private boolean isLoadingNear;

	/**
	 * Monitors held by the nearby and recommended response handlers while they change their list
	 * and the adapter.
	 */
	private final Object lock = new Object();
	private final Object needLock = new Object();

	/**
	 * Delay in milliseconds between automatic advances of the carousel built by inflateTopFlip.
	 */
	protected final static int INTERVAL = 5000; // 5秒钟切换一次
	/**
	 * Number of real ads in that carousel, which is also the number of dots; the padded pager then
	 * holds pointSize + 2 pages when there is more than one ad.
	 */
	protected int pointSize;

	/**
	 * Used both as the private directory name and as the file name inside it for the properties
	 * city_code, city_name and city_id.
	 */
	private static final String LOCATION_CONFIG = "ent_location";
	private boolean isLoadImage;
	/**
	 * Taken from the launching intent's back_home extra; when true both back buttons open the home
	 * screen instead of only finishing the activity.
	 */
	private boolean backHome = false;
	private AQuery aquery;
	private RelativeLayout trade_ent_head;
	private RelativeLayout trade_ent_head_layout2;
	private RelativeLayout ent_square_home_carouse;
	private RelativeLayout ent_layout_block2;
	private RelativeLayout layout_block;
	protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
	private TextView trade_txt_title, trade_txt_title2;
	private ImageView trade_iv_category_icon;
	private int scrHeight;
	private int scrWidth;
	private String TAG = "entsquare";
	private float density;
	private float xdpi;
	private float ydpi;
	private int densityDPI;
	private TextView trade_txt_category;

	private LinearLayout ent_square_linearlayout1;

	private LinearLayout ent_square_linearlayout2;
	/**
	 * Width in pixels of one category cell: a quarter of the screen width after 50 pixels are set
	 * aside for margins.
	 */
	private double gridWidth;
	/**
	 * URL-encoded keyword appended to the category grid URL; the data callback recognises the grid
	 * response by the same concatenation.
	 */
	private String encodeKW;
	private ImageView trade_iv_icon_category;
	private LinearLayout trade_layout_cate_item;
	private int screenWidth;
	/**
	 * Category cells in server order. The eight category click handlers index into it at fixed
	 * positions 0 to 7.
	 */
	private List<EntSquareGridItem> entSquareGrids;
	private ImageView iv_ent_nearby_shops;
	private ImageView iv_ent_recommend_shops;
	private View view_line;
	private LinearLayout ent_shops_ll;
	private LinearLayout search_ll;
	private String streetname;
	private String mainTitle;//主标题

	/**
	 * The framework runs this before onCreateView, so mImageFetcher and aquery exist when initView
	 * hands them to the list adapter and the gallery. Display metrics are kept only for the log
	 * lines in initTradeView; isLoadImage later decides between the image carousel and a text
	 * promotion list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		scrWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		scrHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		density = dm.density;
		densityDPI = dm.densityDpi;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;

		isLoadImage = SettingsManager.getInstance().isLoadImage();

		mImageFetcher = new ImageFetcher(getActivity(), 0);
		mImageFetcher.addImageCache(getActivity(), "entimg");
		aquery = new AQuery(getActivity());

	}

	/**
	 * 初始化
	 */
	private void initView() {

		// Views outside the list are looked up in root, while the category, tab and carousel views
		// live in the inflated list header; every clickable view reports to onClick.
		btn_back = (Button) root.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		btn_back2 = (ImageView) root.findViewById(R.id.btn_back2);
		btn_back2.setOnClickListener(this);

		btn_city = (Button) root.findViewById(R.id.btn_city);
		btn_city.setOnClickListener(this);
		btn_search = (Button) root.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		edit_search_content = (EditText) root
				.findViewById(R.id.edit_search_content);
		btn_search_clear = (Button) root.findViewById(R.id.btn_search_clear);
		btn_search_clear.setOnClickListener(this);

		// The clear button is visible only while the search box holds text.
		edit_search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (edit_search_content.getText().toString() != null
						&& !edit_search_content.getText().toString().equals("")) {
					btn_search_clear.setVisibility(View.VISIBLE);
				} else {
					btn_search_clear.setVisibility(View.GONE);
				}

			}
		});

		// Enter runs search() on key release and that event is consumed; every other key event is
		// passed on.
		edit_search_content.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 如果是回车键去掉系统默认换行,执行我们的处理
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					search();
					return true;
				}
				return false;
			}

		});

		// The header and both footers are inflated without a parent and attached to the list, so
		// their child views are found through these objects rather than root.
		headerView = getActivity().getLayoutInflater().inflate(
				R.layout.ent_square_home_header, null);

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.ent_refresh_footer, null);

		footerMapView = getActivity().getLayoutInflater().inflate(
				R.layout.ent_square_item_map, null);

		listView = (EntSquareListView) root.findViewById(R.id.listView);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		// The adapter starts empty; the tab handlers later point it at nearbyShopList or
		// recommendShopList. It receives the saved city id.
		adapter = new ListViewEntSquareAdapter(getActivity(), mImageFetcher,
				new ArrayList<>());
		listView.setAdapter(adapter);
		adapter.setCity(getProperty("city_id"));

		// Only the carousel list of the current mode is created here; adImages serves the padded
		// pager, images the plain one.
		if (!ConfigApi.isSouyue()) {
			adImages = new ArrayList<IndexData_Ads>();
		} else {
			images = new ArrayList<SquareAd>();
		}

		galleryAdapter = new GalleryPagerAdapter();
		pager = (EntSquarePager) headerView.findViewById(R.id.pager);
		pager.setAdapter(galleryAdapter);

		indicator = (CirclePageIndicator) headerView
				.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		ent_ads_title = (TextView) headerView.findViewById(R.id.ent_ads_title);

		final float density = getResources().getDisplayMetrics().density;

		indicator.setBackgroundColor(Color.TRANSPARENT);
		// The dot radius scales with screen density, e.g. 5 × 2.0 = 10 pixels on a density-2
		// screen.
		indicator.setRadius(5 * density);
		indicator.setPageColor(0xFF727272);
		indicator.setFillColor(0xFFF56353);
		indicator.setCentered(false);

		layout_ent_gallery = (RelativeLayout) headerView
				.findViewById(R.id.layout_ent_gallery);
		layout_promotion_head = (RelativeLayout) headerView
				.findViewById(R.id.layout_promotion_head);

		layout_promotion = (LinearLayout) headerView
				.findViewById(R.id.layout_promotion);

		// With image loading switched off the carousel is hidden, and loadGalleryImages later
		// shows the same ads as a text promotion list instead.
		if (isLoadImage) {
			layout_ent_gallery.setVisibility(View.VISIBLE);
			layout_promotion_head.setVisibility(View.GONE);
			layout_promotion.setVisibility(View.GONE);
		} else {
			layout_ent_gallery.setVisibility(View.GONE);
			layout_promotion_head.setVisibility(View.VISIBLE);
			layout_promotion.setVisibility(View.VISIBLE);
		}

		layout_cate_all = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_all);
		layout_cate_all2 = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_all2);

		layout_cate_all.setOnClickListener(this);
		layout_cate_all2.setOnClickListener(this);

		layout_cate_item = (LinearLayout) headerView
				.findViewById(R.id.layout_cate_item);
		// The grid layout is inserted as child index 3 of empty_cart_view, which needs at least
		// three children already there, since addView throws for a larger index.
		if (!ConfigApi.isSouyue()) {
			layout_cate_item.setVisibility(View.GONE);

			LinearLayout empty_cart_view = (LinearLayout) headerView
					.findViewById(R.id.empty_cart_view);

			View trade_ent_square = LayoutInflater.from(getActivity()).inflate(
					R.layout.trade_ent_square_home_grid, null);
			empty_cart_view.addView(trade_ent_square, 3);
			trade_layout_cate_item = (LinearLayout) headerView
					.findViewById(R.id.trade_layout_cate_item);

			ent_square_linearlayout1 = (LinearLayout) headerView
					.findViewById(R.id.ent_square_linearlayout1);
			ent_square_linearlayout2 = (LinearLayout) headerView
					.findViewById(R.id.ent_square_linearlayout2);
		}

		layout_cate_dining = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_dining);
		layout_cate_dining.setOnClickListener(this);

		layout_cate_bar = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_bar);
		layout_cate_bar.setOnClickListener(this);

		layout_cate_ktv = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_ktv);
		layout_cate_ktv.setOnClickListener(this);

		layout_cate_movie = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_movie);
		layout_cate_movie.setOnClickListener(this);

		layout_cate_bath = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_bath);
		layout_cate_bath.setOnClickListener(this);

		layout_cate_park = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_park);
		layout_cate_park.setOnClickListener(this);

		layout_cate_coffee = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_coffee);
		layout_cate_coffee.setOnClickListener(this);

		layout_cate_sight = (RelativeLayout) headerView
				.findViewById(R.id.layout_cate_sight);
		layout_cate_sight.setOnClickListener(this);

		layout_nearby_shops = (RelativeLayout) headerView
				.findViewById(R.id.layout_nearby_shops);
		layout_nearby_shops.setOnClickListener(this);
		layout_recommend_shops = (RelativeLayout) headerView
				.findViewById(R.id.layout_recommend_shops);
		layout_recommend_shops.setOnClickListener(this);

		layout_block = (RelativeLayout) headerView
				.findViewById(R.id.ent_layout_block);
		ent_layout_block2 = (RelativeLayout) headerView
				.findViewById(R.id.ent_layout_block2);

		btn_nearby_shops = (RadioButton) headerView
				.findViewById(R.id.btn_nearby_shops);
		btn_recommend_shops = (RadioButton) headerView
				.findViewById(R.id.btn_recommend_shops);
		// initTradeView restyles the header views found above, so it has to run after them.
		if (!ConfigApi.isSouyue()) {
			initTradeView();
		}
		initListView();
	}
	
	private void initListView(){
		// Scrolling drives both image loading and paging; the listener reads visibleLast, needLoad
		// and search_type, which the search methods and tab handlers also write.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Image work is paused only during a fling and resumed for touch scrolling and
				// idle.
				if (scrollState == SCROLL_STATE_FLING) {
					mImageFetcher.setPauseWork(true);
				} else {
					mImageFetcher.setPauseWork(false);
				}

				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					// 软键盘收回
					SYInputMethodManager imm = new SYInputMethodManager(
							getActivity());
					imm.hideSoftInput();
				}

				// Rows are the header at 0, items at 1..count and the footer at count+1. With 10
				// items, first visible 4 and 8 visible rows, the last visible row is 11 (the
				// footer), visibleLast is 10 and equals the count, so the next page loads once
				// scrolling stops.
				int lastIndex = adapter.getCount();
				if (scrollState == SCROLL_STATE_IDLE && visibleLast == lastIndex
						&& needLoad) {
					needLoad = false;
					// The next page belongs to whichever tab is shown and is requested from the
					// shared searchParam.
					if (search_type == 2) {
						searchNearbyEntShops(searchParam);
					} else if (search_type == 0) {
						searchRecommendEntShops(searchParam);
					} 
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleLast = firstVisibleItem + visibleItemCount - 2;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the back buttons, city picker, search, category cells, both tab
		// styles and the clear button all share this listener.
		int id = v.getId();
		if(id == R.id.btn_back){
			if(!backHome)
				getActivity().finish();
			else
				UIHelper.startHome(getActivity());
			
		} else if(id == R.id.btn_back2){
			if(!backHome)
				getActivity().finish();
			else
				UIHelper.startHome(getActivity());
			
		} else if(id == R.id.btn_city){
			// The city list receives the located code and name only when a fix exists.
			if (locateSuccess) {
				UIHelper.showCityList(getActivity(), locationCityCode,
						locationCityName);
			} else {
				UIHelper.showCityList(getActivity(), null, null);
			}
			
		} else if(id == R.id.btn_search){
			search();
			
		} else if(id == R.id.layout_cate_all){
			// A copy of searchParam is sent, with the city taken from the saved properties, so the
			// shared search state is not changed.
			SearchParam param = searchParam.copy();
			String cityName = getProperty("city_name");
			String cityId = getProperty("city_id");
			param.setCity(cityId);
			param.setCity_name(cityName);

			if (locateSuccess) {
				UIHelper.showShopCategoryList(getActivity(), param,
						locationCityCode, locationCityName);
			} else {
				UIHelper.showShopCategoryList(getActivity(), param, null, null);
			}
			
		} else if(id == R.id.layout_cate_all2){
			SearchParam param = searchParam.copy();
			String cityName = getProperty("city_name");
			String cityId = getProperty("city_id");
			param.setCity(cityId);
			param.setCity_name(cityName);

			if (locateSuccess) {
				UIHelper.showShopCategoryList(getActivity(), param,
						locationCityCode, locationCityName);
			} else {
				UIHelper.showShopCategoryList(getActivity(), param, null, null);
			}
			
		} else if(id == R.id.layout_cate_dining){
			// In the non-souyue layout each cell maps to a fixed index of entSquareGrids (dining
			// 0, ktv 1, bath 2, coffee 3, bar 4, movie 5, park 6, sight 7), so the grid response
			// must have supplied that many entries; the souyue layout uses fixed category id
			// pairs.
			if (!ConfigApi.isSouyue()) {
				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(0).cid1), Long.valueOf(entSquareGrids.get(0).cid2));
			} else {
				gotoSearchPage(null, 1L, 0L);
			}
			
		} else if(id == R.id.layout_cate_bar){
			if (!ConfigApi.isSouyue()) {

				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(4).cid1), Long.valueOf(entSquareGrids.get(4).cid2));
			} else {
				gotoSearchPage(null, 23L, 29L);
			}
			
		} else if(id == R.id.layout_cate_ktv){
			if (!ConfigApi.isSouyue()) {

				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(1).cid1), Long.valueOf(entSquareGrids.get(1).cid2));
			} else {
				gotoSearchPage(null, 23L, 25L);
			}
			
		} else if(id == R.id.layout_cate_movie){
			if (!ConfigApi.isSouyue()) {

				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(5).cid1), Long.valueOf(entSquareGrids.get(5).cid2));
			} else {
				gotoSearchPage(null, 23L, 28L);
			}
			
		} else if(id == R.id.layout_cate_bath){
			if (!ConfigApi.isSouyue()) {
				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(2).cid1), Long.valueOf(entSquareGrids.get(2).cid2));
			} else {
				gotoSearchPage(null, 23L, 27L);
			}
			
		} else if(id == R.id.layout_cate_park){
			if (!ConfigApi.isSouyue()) {
				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(6).cid1), Long.valueOf(entSquareGrids.get(6).cid2));
			} else {
				gotoSearchPage(null, 23L, 30L);
			}
			
		} else if(id == R.id.layout_cate_coffee){
			if (!ConfigApi.isSouyue()) {
				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(3).cid1), Long.valueOf(entSquareGrids.get(3).cid2));
			} else {
				gotoSearchPage(null, 23L, 26L);
			}
			
		} else if(id == R.id.layout_cate_sight){
			if (!ConfigApi.isSouyue()) {
				gotoSearchPage(null, Long.valueOf(entSquareGrids.get(7).cid1), Long.valueOf(entSquareGrids.get(7).cid2));
			} else {
				gotoSearchPage(null, 23L, 24L);
			}
			
		} else if(id == R.id.layout_nearby_shops){
			// Both footers are removed before one is re-added, so exactly one stays attached
			// whichever was there. Outside the known cities the nearby list is emptied and the map
			// footer shown; otherwise the nearby list is shown and its first page fetched only
			// when a fix exists and nothing is loaded yet.
			search_type = 2;
			layout_nearby_shops
					.setBackgroundResource(R.drawable.ent_square_navi_selected);
			layout_recommend_shops
					.setBackgroundResource(R.drawable.ent_square_navi_normal);
			btn_nearby_shops.setChecked(true);
			btn_recommend_shops.setChecked(false);

			btn_nearby_shops.setTextColor(getResources().getColor(
					R.color.ent_square_radiobtn_selected));
			btn_recommend_shops.setTextColor(getResources().getColor(
					R.color.ent_square_radiobtn_normal));
			if (!isInCities) {
				nearbyShopList.clear();
				adapter.setListItems(nearbyShopList);
				adapter.notifyDataSetChanged();
				listView.removeFooterView(footerMapView);
				listView.removeFooterView(footerView);
				listView.addFooterView(footerMapView);
			} else {
				listView.removeFooterView(footerMapView);
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView);
				adapter.setListItems(nearbyShopList);
				adapter.notifyDataSetChanged();
				if (locateSuccess
						&& (nearbyShopList == null || nearbyShopList.size() == 0)) {
					searchNearbyEntShops(searchParam);
				}
			}

		} else if(id == R.id.layout_recommend_shops){
			search_type = 0;
			layout_nearby_shops
					.setBackgroundResource(R.drawable.ent_square_navi_normal);
			layout_recommend_shops
					.setBackgroundResource(R.drawable.ent_square_navi_selected);
			btn_nearby_shops.setChecked(false);
			btn_recommend_shops.setChecked(true);

			btn_nearby_shops.setTextColor(getResources().getColor(
					R.color.ent_square_radiobtn_normal));
			btn_recommend_shops.setTextColor(getResources().getColor(
					R.color.ent_square_radiobtn_selected));

			// The recommended tab always uses the paging footer and fetches when its list is
			// empty, fix or not.
			listView.removeFooterView(footerMapView);
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
			adapter.setListItems(recommendShopList);
			adapter.notifyDataSetChanged();
			if (recommendShopList == null || recommendShopList.size() == 0) {
				searchRecommendEntShops(searchParam);
			}

		} else if(id == R.id.btn_search_clear){
			// Clearing also empties the name held in the shared searchParam.
			edit_search_content.setText("");
			searchParam.setName("");
			btn_search_clear.setVisibility(View.GONE);
			
		} else if(id == R.id.fl_recommend_shops){
			setSelectedBg(1);
			
		} else if(id == R.id.fl_nearby_shops){
			setSelectedBg(2);
			
		} 

	}

	private void search() {
		// Blank input and cities outside the list stop with a toast; otherwise the keyword is kept
		// in searchParam and opens the search page with category ids 0 and 0.
		String keyword = edit_search_content.getText().toString();
		if (StringUtils.isEmpty(keyword)) {
			UIHelper.ToastMessage(getActivity(),
					"请输入商家名称");
		} else if (!isInCities) {
			UIHelper.ToastMessage(getActivity(),
					"该地区目前没有您要的商家信息！");
		} else {
			searchParam.setName(keyword);

			gotoSearchPage(keyword, 0L, 0L);
		}
	}

	private void gotoSearchPage(String keyword, Long cid1, Long cid2) {
		// Works on a copy, so the shared searchParam keeps its own page and category; the copy
		// always asks for page 1 of 10 shops. Saved city values win, and selectedCityId and
		// selectedCityName serve only when the properties file lacks them.
		SearchParam param = searchParam.copy();
		param.setName(keyword);
		param.setPno(1);
		param.setPsize(10);
		param.setCid1(cid1);
		param.setCid2(cid2);

		String cityName = selectedCityName;
		if (getProperty("city_name") != null) {
			cityName = getProperty("city_name");
		}
		String cityId = selectedCityId;
		if (getProperty("city_id") != null) {
			cityId = getProperty("city_id");
		}
		param.setCity(cityId);
		param.setCity_name(cityName);
		if (locateSuccess) {
			UIHelper.showEntSearch(getActivity(), param, locationCityCode,
					locationCityName);
		} else {
			UIHelper.showEntSearch(getActivity(), param, null, null);
		}
	}
	
	/**
	 * 附近商家
	 */
	private void searchNearbyEntShops(SearchParam param) {
		// search_type is set before the in-flight check, so even a skipped call makes the pending
		// response count as the nearby tab.
		search_type = 2;
		if (isLoadingNear) {
			return;
		}
		isLoadingNear = true;

		// The copy is sorted by 2 and typed 0, carries pno_nearby and the saved city, and drops
		// any keyword, so paging never changes searchParam itself.
		SearchParam searchParam = param.copy();
		searchParam.setSort(2);
		searchParam.setPno(pno_nearby);
		searchParam.setType(0);

		String cityName = getProperty("city_name");
		String cityId = getProperty("city_id");
		searchParam.setCity(cityId);
		searchParam.setCity_name(cityName);
		searchParam.setName("");
		
		showLoading();

		HttpHelper.getNearbyShops(searchParam,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONArray response) {
						isLoadingNear = false;
						synchronized (lock) {
							// A page of fewer than 10 shops ends the list, e.g. 7 shops make the
							// footer show the finished text while exactly 10 keep the spinner. The
							// page number advances only here, so after a failure the next scroll
							// stop asks for the same page again.
							if (2 == search_type) {
								List<SearchShop> shopList = JSONArray
										.parseArray(response.toString(),
												SearchShop.class);
								nearbyShopList.addAll(shopList);
								adapter.setListItems(nearbyShopList);
								adapter.notifyDataSetChanged();
								if (shopList == null || shopList.size() < 10) {
									loadFinished();
								} else {
									showLoading();
								}
								pno_nearby++;
								needLoad = true;
							}
						}
					}

					@Override
					public void onFailure(Throwable error,
							String content) {
						isLoadingNear = false;
						needLoad = true;
						super.onFailure(error, content);
					}
				});
	}
	
	/**
	 * 推荐商家
	 */
	private void searchRecommendEntShops(SearchParam param) {
		// There is no in-flight guard here; repeats from scrolling are held back only by needLoad.
		search_type = 0;
		SearchParam searchParam = param.copy();
		searchParam.setSort(0);
		searchParam.setPno(pno_recommend);
		searchParam.setType(2);

		String cityName = getProperty("city_name");
		String cityId = getProperty("city_id");
		searchParam.setCity(cityId);
		searchParam.setCity_name(cityName);
		searchParam.setName("");
		// city_code must be present, as equals is called on it; loadSavedLocationInfo seeds it
		// before the first call. Coordinates are sent only when the saved city is the located one,
		// e.g. saved 010 and located 010 keeps them, while any other saved code sends 0 and 0.
		String city_code = getProperty("city_code");

		if (!city_code.equals(locationCityCode)) {
			// 保存的城市不是定位城市时不传入经纬度
			searchParam.setLat(0d);
			searchParam.setLng(0d);
		}
		showLoading();

		JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				synchronized (needLock) {
				if (search_type == 0) {
					List<SearchShop> shopList = JSONArray.parseArray(response.toString(),
							SearchShop.class);
					// Inside the callback searchParam is the local copy, so the coordinate tests
					// see what this request was sent with. Page 1 replaces the list instead of
					// appending.
					if (pno_recommend == 1) {
						recommendShopList.clear();
					}
					// During the first load after a fix, a response for a request with a positive
					// longitude clears whatever was loaded before it and ends that phase; a
					// response without coordinates is dropped without advancing the page.
					if (firstLocationLoad && locateSuccess
							&& (searchParam.getLng()  != null && searchParam.getLng() > 0)) {
						recommendShopList.clear();
						firstLocationLoad = false;
					} else if (firstLocationLoad && locateSuccess
							&& (searchParam.getLng() == null || searchParam.getLng() <= 0)) {
						return;
					}
					recommendShopList.addAll(shopList);

					adapter.setListItems(recommendShopList);
					adapter.notifyDataSetChanged();

					if (shopList == null || shopList.size() < 10) {
						loadFinished();
					} else {
						showLoading();
					}
					pno_recommend++;
					needLoad = true;

				}
			}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				needLoad = true;
				super.onFailure(error, content);
			}
		};

		// The shop state read from shared preferences in initTradeView goes along with the
		// request.
		TradeBusinessApi.getInstance().getRecommendShops(getActivity(),
				searchParam, jsonHttpResponseHandler, mShopState);
	}
	
	/**
	 * 加载完成
	 */
	private void loadFinished() {
		// Does nothing when the footer layout has no progress view; otherwise hides the spinner
		// and shows the finished text. showLoading below reverses it.
		if (footerView.findViewById(R.id.pull_to_refresh_progress) != null) {
			footerView.findViewById(R.id.pull_to_refresh_progress).setVisibility(
					View.GONE);
			((TextView) footerView.findViewById(R.id.pull_to_refresh_text))
					.setText("已加载全部");
		}
	}

	/**
	 * 显示刷新
	 */
	private void showLoading() {
		if (footerView.findViewById(R.id.pull_to_refresh_progress) != null) {
			footerView.findViewById(R.id.pull_to_refresh_progress).setVisibility(
					View.VISIBLE);
			((TextView) footerView.findViewById(R.id.pull_to_refresh_text))
					.setText(R.string.loading_ing);
		}
	}

	/**
	 * 加载轮播图
	 */
	private void loadGalleryImages(String city) {
		
		// In the souyue mode the whole images list is replaced by each response and the gallery
		// adapter reads it directly.
		if (ConfigApi.isSouyue()) {

			HttpHelper.getSquareGalleryImages(city,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONArray response) {
							images = JSONArray.parseArray(response.toString(),
									SquareAd.class);

							if (isLoadImage && images.size() > 0) {
								galleryAdapter.notifyDataSetChanged();
								indicator.notifyDataSetChanged();

								if (images != null && images.size() > 0) {
									ent_ads_title.setText(images.get(0).getTitle());

									// The obtained message only supplies the what value 0 whose
									// pending copies are cleared; Message.obtain() also has what
									// 0, so onDestroy's removeMessages(0) cancels it. The first
									// advance comes after 3000 ms.
									Message message = autoPlayHandler
											.obtainMessage(0);
									autoPlayHandler.removeMessages(message.what);
									autoPlayHandler.sendMessageDelayed(
											Message.obtain(), 3000);
								}

								pager.setPagerOnClickListener(new EntSquarePager.PagerOnClickListener() {
									@Override
									public void onClick() {
										// Pages map one-to-one onto images here, so the current
										// item indexes the ad directly; only a positive topic id
										// opens a page.
										long topic_id = images.get(
												pager.getCurrentItem())
												.getTopic_id();
										if(topic_id>0){
											UIHelper.showSquareAct(
													getActivity(), topic_id,searchParam);
										}
									}
								});

								indicator
										.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

											@Override
											public void onPageSelected(int arg0) {

											}

											@Override
											public void onPageScrolled(int arg0,
													float arg1, int arg2) {
												// The bounds check keeps the title update from
												// indexing past a list that has just been replaced.
												if (arg0 < images.size()) {
													ent_ads_title.setText(images
															.get(arg0).getTitle());
												}
											}

											@Override
											public void onPageScrollStateChanged(
													int arg0) {
											}

										});
							} else {
								//显示热点推广列表
								layout_promotion.removeAllViews();
								
								for (SquareAd ad : images) {
									View layout_promotion_item = getActivity()
											.getLayoutInflater().inflate(
													R.layout.ent_square_promotion_item,
													null);
									TextView text = (TextView) layout_promotion_item
											.findViewById(R.id.etn_promotion_title);
									TextView time = (TextView) layout_promotion_item
											.findViewById(R.id.ent_promotion_time);

									text.setText(ad.getTitle());
									time.setText(ad.getCreate_time());

									layout_promotion_item
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													UIHelper.showSquareAct(
															getActivity(),
															ad.getTopic_id(),searchParam);
												}
											});
									layout_promotion
											.addView(layout_promotion_item);
								}
							}
						}

						@Override
						public void onFailure(Throwable error,
								String content) {
							super.onFailure(error, content);
							System.out.println(content);
						}
					});
		} else {

			// In the other mode the response arrives in onloadOrHistoryDataCallback through this
			// ILoadData.
			TradeBusinessApi.getInstance().getEntSquareImages(aquery,this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		mapView.onResume();
		// Location is requested again only when no fix has been taken and no manager is active;
		// disableMyLocation drops the manager after each fix and on pause.
		if (!locateSuccess && mAMapLocManager == null) {
			enableMyLocation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending image work is resumed and told to exit early before the cache is flushed.
		mImageFetcher.setPauseWork(false);
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		mapView.onPause();

		disableMyLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
		mapView.onDestroy();
		// Only what-0 messages are removed, which covers every message both handlers are sent.
		autoPlayHandler.removeMessages(0);
		tradehandler.removeMessages(0);

		disableMyLocation();
	}

	/**
	 * The plain Location callbacks stay empty; fixes arrive through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Any non-null fix sets locateSuccess, but coordinates and city are used only when
		// latitude and longitude are both positive. Updates are switched off after the first
		// callback in every case, so each enableMyLocation yields at most one fix.
		if (location != null) {
			locateSuccess = true;
			myLat = location.getLatitude();
			myLng = location.getLongitude();
			if (myLat > 0 && myLng > 0) {
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					// The located city code comes from the fix's extras and the name from the fix
					// itself.
					locationCityCode = locBundle.getString("citycode");
					locationCityName = location.getCity();
				}
				searchParam.setLat(myLat);
				searchParam.setLng(myLng);

				UIHelper.ToastMessage(getActivity(),
						"已定位");

				dialogChangeCity();
			}
		}
		disableMyLocation();
	}

	private void dialogChangeCity() {
		// Stops when either code is missing. When the located city equals the saved one the
		// recommended list restarts at page 1 and is reloaded through searchAfterLocation,
		// fetching the city list first if none is held; otherwise the user is asked, confirming
		// does the same and saves the located code, declining reapplies the saved city.
		String save_city_code = getProperty("city_code");

		if (locationCityCode == null || save_city_code == null) {
			return;
		}

		if (locationCityCode.equals(save_city_code)) {
			// 如果定位的和保存的一样，则直接加载
			firstLocationLoad = true;

			recommendShopList.clear();
			pno_recommend = 1;

			if (cityList != null && cityList.size() > 0) {
				searchAfterLocation();
				// 更新列表
				updateAllCity();
			} else {
				getAllCity();
			}
			
			// The emptied list is shown at once; the reload fills it later.
			adapter.setListItems(recommendShopList);
			adapter.notifyDataSetChanged();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("系统定位您在" + locationCityName + "，是否切换？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									firstLocationLoad = true;
									recommendShopList.clear();
									pno_recommend = 1;
									if (cityList != null && cityList.size() > 0) {
										searchAfterLocation();
										// 更新列表
										updateAllCity();
									} else {
										getAllCity();
									}
									// Only city_code is written here; city_id and city_name follow
									// in searchAfterLocation when the city is in the list.
									setProperty("city_code", locationCityCode);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String save_city_code = getProperty("city_code");
									adapter.setCity(getProperty("city_id"));
									setCurrentCity(save_city_code);
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * 获取城市列表
	 */
	private void getAllCity() {
		HttpHelper.getAllCity(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				// A list already held is kept; the raw JSON array is cached as ent_cities either
				// way before the city handling runs.
				if (cityList == null || cityList.size() == 0) {
					cityList = JSONArray.parseArray(response.toString(),
							City.class);
				}
				saveObject(response, "ent_cities");

				searchAfterLocation();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				System.out.println(content);
			}
		});
	}

	/**
	 * 更新城市列表
	 */
	private void updateAllCity() {
		HttpHelper.getAllCity(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONArray response) {
				// Refreshes only the cached file; the list in memory is left as it was.
				saveObject(response, "ent_cities");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				System.out.println(content);
			}
		});
	}

	/**
	 * 定位后的城市处理
	 */
	private void searchAfterLocation() {
		// Skipped once the user has picked a city. isInCities ends true only when some city code
		// matches the located code; an empty cityList runs no iteration and leaves its previous
		// value.
		if (!isSelectedCity) {
			for (City city : cityList) {
				if (locateSuccess && locationCityCode.equals(city.getCode())) {
					searchParam.setCity(city.getId());
					searchParam.setCity_name(city.getCityName());
					btn_city.setText(city.getCityName());
					setProperty("city_name", city.getCityName());
					isInCities = true;
					break;
				} else {
					isInCities = false;
				}
			}

			// A match stores its id and hands it to the adapter. No match starts the map and
			// nearby place search, clears the saved id, keeps the located name, swaps to the map
			// footer and hides the recommended tab.
			if (isInCities) {
				setProperty("city_id", searchParam.getCity());
				adapter.setCity(searchParam.getCity());
			} else {
				initMap();
				setProperty("city_id", "");
				setProperty("city_name", locationCityName);
				searchParam.setCity("");
				searchParam.setCity_name(locationCityName);
				btn_city.setText(locationCityName);

				listView.removeFooterView(footerView);
				listView.addFooterView(footerMapView);
				layout_recommend_shops.setVisibility(View.GONE);
				if (!ConfigApi.isSouyue()) {
					fl_recommend_shops.setVisibility(View.GONE);
				}
				root.findViewById(R.id.ent_split_line).setVisibility(
						View.GONE);
				root.findViewById(R.id.ent_split_line2).setVisibility(
						View.GONE);

				layout_block.setVisibility(View.VISIBLE);
				ent_layout_block2.setVisibility(View.VISIBLE);
			}
			// setCurrentCity then posts a tab click, which is what loads the shop list for the new
			// state.
			toggleCateLayout(isInCities);
			setCurrentCity(locationCityCode);

			updateGalleryImages(locationCityCode, searchParam.getCity());
		}
	}
	
	private void toggleCateLayout(boolean flag){
		// The non-souyue layout never shows the category row; the souyue layout shows it only for
		// a known city.
		if (!ConfigApi.isSouyue()) {
			layout_cate_item.setVisibility(View.GONE);
		} else {
			if (flag) {
				layout_cate_all.setVisibility(View.VISIBLE);
				layout_cate_item.setVisibility(View.VISIBLE);
			} else {
				layout_cate_all.setVisibility(View.GONE);
				layout_cate_item.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker's overlay index picks the PoiItem from the same poiItems list the overlay was
		// built from. Returning false keeps the map's default marker handling.
		if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
			detailMarker = marker;
			doSearchPoiDetail(poiItems.get(poiOverlay.getPoiIndex(marker))
					.getPoiId());
		}
		return false;
	}

	/**
	 * 开始进行poi详情搜索
	 */
	public void doSearchPoiDetail(String poiId) {
		if (poiSearch != null && poiId != null) {
			poiSearch.searchPOIDetailAsyn(poiId);
		}
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		doSearchQuery();
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		// Asks for the first page of 10 places for the fixed keyword in the located city, within
		// radius 1000 of myLat and myLng from the last fix; the result comes back in
		// onPoiSearched.
		query = new PoiSearch.Query("餐饮", locationCityCode);
		query.setPageSize(10);
		query.setPageNum(0);
		poiSearch = new PoiSearch(getActivity(), query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(myLat, myLng), 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A result is used only for rCode 0 and only when its query equals the latest one, so an
		// older search cannot redraw the map. The overlay replaces all map content and zooms to
		// fit its markers.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					poiResult = result;
					poiItems = poiResult.getPois();

					if (poiItems != null && poiItems.size() > 0) {
						aMap.clear();

						poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();
					} else {
						ToastUtil.show(getActivity(), R.string.no_result);
					}
				}
			} else {
				ToastUtil.show(getActivity(), R.string.no_result);
			}
		} else {
			ToastUtil.show(getActivity(), R.string.error_network);
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 200 is the city picker. The choice is persisted and marks isSelectedCity,
		// the gallery reloads, initSearchData rebuilds searchParam and the lists, and the picked
		// city is then set on the new searchParam; setCurrentCity clicks a tab to fetch.
		if (requestCode == 200
				&& resultCode == getActivity().RESULT_OK) {
			City city = (City) data.getSerializableExtra("city");
			if (city == null) {
				return;
			}
			setProperty("city_name", city.getCityName());
			setProperty("city_code", city.getCode());
			setProperty("city_id", city.getId());
			isSelectedCity = true;

			// This runs before initSearchData; with isSelectedCity set it always reloads the
			// carousel.
			updateGalleryImages(city.getCode(), city.getId());
			initSearchData();

			btn_city.setText(city.getCityName());
			selectedCityId = city.getId();
			selectedCityName = city.getCityName();
			isInCities = true;
			selectedCityCode = city.getCode();
			searchParam.setCity(selectedCityId);
			searchParam.setCity_name(selectedCityName);

			adapter.setCity(selectedCityId);

			recommendShopList.clear();
			pno_recommend = 1;

			setCurrentCity(city.getCode());
		} else if (requestCode == 2
				&& resultCode == getActivity().RESULT_OK) {
			// Request code 2 opens the card screen only for a logged-in user.
			if (SouyueAPIManager.getInstance().isLogin()) {
				UIHelper.showCardFromSquare(getActivity(),
						UIHelper.getMall_id(), UIHelper.getKeyword(),
						Card.CardColor.DEFAULT,"");
			}
		}
	}

	private void updateGalleryImages(String city_code, String city_id) {
		// The carousel is kept only when no city was picked and the located code equals the saved
		// one, as it already shows that city. Otherwise the active list is cleared, a fresh
		// adapter is set so the pager drops old pages, and ads are requested for city_id.
		boolean flag = false;
		String save_city_code = getProperty("city_code");
		if (!isSelectedCity && locationCityCode.equals(save_city_code)) {
			flag = true;
		}

		if (!flag) {
			
			if (ConfigApi.isSouyue()) {
				images.clear();
			} else {
				adImages.clear();
			}

			galleryAdapter = new GalleryPagerAdapter();
			pager = (EntSquarePager) headerView.findViewById(R.id.pager);
			pager.setAdapter(galleryAdapter);

			ent_ads_title.setText("");

			loadGalleryImages(city_id);
		}
	}

	private void setCurrentCity(final String city_code) {

		// The nearby tab is offered only for the located city after a fix. In the known city list
		// both tabs show and recommended is clicked; outside it only nearby (the map) shows and is
		// clicked, with paging off. Any other city hides nearby and clicks recommended.
		if (locationCityCode.equals(city_code) && locateSuccess) {
			layout_nearby_shops.setVisibility(View.VISIBLE);
			if (!ConfigApi.isSouyue()) {
				fl_nearby_shops.setVisibility(View.VISIBLE);
			}
			root.findViewById(R.id.ent_split_line).setVisibility(
					View.VISIBLE);
			root.findViewById(R.id.ent_split_line2).setVisibility(
					View.VISIBLE);

			layout_block.setVisibility(View.GONE);
			ent_layout_block2.setVisibility(View.GONE);

			if (isInCities) {
				needLoad = true;

				layout_recommend_shops.setVisibility(View.VISIBLE);
				if (!ConfigApi.isSouyue()) {
					fl_recommend_shops.setVisibility(View.VISIBLE);
				}
			} else {
				needLoad = false;
				layout_recommend_shops.setVisibility(View.GONE);
				if (!ConfigApi.isSouyue()) {
					fl_recommend_shops.setVisibility(View.GONE);
				}
				layout_block.setVisibility(View.VISIBLE);
				ent_layout_block2.setVisibility(View.VISIBLE);
			}
			toggleCateLayout(isInCities);

			// 默认推荐商家；城市不在列表中时只有附近商家（地图）
			layout_recommend_shops.post(new Runnable() {
				@Override
				public void run() {
					(isInCities ? layout_recommend_shops : layout_nearby_shops).performClick();
				}
			});
		} else {
			toggleCateLayout(true);
			layout_nearby_shops.setVisibility(View.GONE);
			if (!ConfigApi.isSouyue()) {
				fl_nearby_shops.setVisibility(View.GONE);
			}
			layout_recommend_shops.setVisibility(View.VISIBLE);
			if (!ConfigApi.isSouyue()) {
				fl_recommend_shops.setVisibility(View.VISIBLE);
			}
			root.findViewById(R.id.ent_split_line).setVisibility(
					View.GONE);
			root.findViewById(R.id.ent_split_line2).setVisibility(
					View.GONE);

			layout_block.setVisibility(View.VISIBLE);
			ent_layout_block2.setVisibility(View.VISIBLE);

			// 推荐商家
			layout_recommend_shops.post(new Runnable() {
				@Override
				public void run() {
					layout_recommend_shops.performClick();
				}
			});
		}
	}

	public String getCity() {
		// Returns the city id currently held in the shared searchParam.
		return searchParam.getCity();
	}

	/**
	 * 读取定位配置
	 */
	public Properties get() {
		// Any read failure, a missing file included, yields the empty Properties; closing a null
		// stream throws and is swallowed, so the result is never null.
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			File dirConf = getActivity().getDir(LOCATION_CONFIG,
					Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ LOCATION_CONFIG);

			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	public String getProperty(String key) {
		// Returns null when the key has never been written.
		Properties props = get();
		return (props != null) ? props.getProperty(key) : null;
	}

	public void setProperty(String key, String value) {
		// Each call rereads the whole file and writes it back with the one key changed.
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	/**
	 * 保存定位配置
	 */
	private void setProps(Properties p) {
		// Replaces the whole properties file; failures are printed and otherwise ignored.
		FileOutputStream fos = null;
		try {
			File dirConf = getActivity().getDir(LOCATION_CONFIG,
					Context.MODE_PRIVATE);
			File conf = new File(dirConf, LOCATION_CONFIG);
			fos = new FileOutputStream(conf);

			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	public boolean saveObject(Serializable ser, String file) {
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		// Writes to a private file in the app's file directory; true only when the object was
		// written and flushed.
		try {
			fos = getActivity().openFileOutput(file, getActivity().MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 读取缓存对象
	 */
	public Serializable readObject(String file) {
		// A missing file returns null early. A file that fails to deserialize is deleted, so the
		// next call also returns null instead of failing again.
		if (!isExistDataCache(file))
			return null;
		Serializable data = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = getActivity().openFileInput(file);
			ois = new ObjectInputStream(fis);
			data = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			File data2 = getActivity().getFileStreamPath(file);
			data2.delete();
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		// Only checks that the file exists; its content is checked by readObject.
		File data = getActivity().getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	public class GalleryPagerAdapter extends PagerAdapter {
		/**
		 * data holds the padded ad list for the non-souyue mode; views only mirrors its length.
		 */
		List<IndexData_Ads> data = new ArrayList<IndexData_Ads>();
		List<View> views = new ArrayList<View>();

		// 处理首尾数据
		public void setDatas(List<IndexData_Ads> list) {
			// More than one ad is padded with the last ad in front and the first at the end, e.g.
			// [A, B, C] becomes [C, A, B, C, A], so paging past either end can jump silently to
			// the matching real page. A single ad is left unpadded; an empty or null list leaves
			// both lists empty.
			data.clear();
			views.clear();
			if (list != null && list.size() > 0) {
				if (list.size() == 1) {
					data.add(list.get(0));
					views.add(null);
				} else if (list.size() > 1) {
					IndexData_Ads first = list.get(0);
					IndexData_Ads end = list.get(list.size() - 1);
					data.add(end);
					views.add(null);

					for (int i = 0; i < list.size(); i++) {
						IndexData_Ads temp = list.get(i);
						data.add(temp);
						views.add(null);
					}
					data.add(first);
					views.add(null);
				}
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// In the souyue mode the pages are the plain images list; otherwise the padded data.
			return ConfigApi.isSouyue() ? images.size() : data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Each page is a new full-size ImageView with a default background; an empty URL keeps
			// only that background.
			String imgUrl = "";
			
			if (ConfigApi.isSouyue()) {
				SquareAd imgInfo = images.get(position);
				imgUrl = imgInfo.getImg_url();
			} else {
				IndexData_Ads imgInfo = data.get(position);
				imgUrl = imgInfo.img;
			}

			ImageView item = new ImageView(getActivity());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			item.setLayoutParams(params);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setBackgroundResource(R.drawable.ent_image_default);
			if (!TextUtils.isEmpty(imgUrl)) {
				// The image is requested at the pager's current width with memory and file
				// caching.
				aquery.id(item).image(AppRestClient.getImageUrl(imgUrl), true,
						true, container.getWidth(), 0, null, -1);
		    }
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView((View) view);
		}
	}

	class AutoPlayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Advances one page, wrapping with modulo, e.g. 3 images at page 2 go to page 0,
			// updates the title and queues itself again after 3000 ms. The other branch does not
			// queue another message; that carousel is advanced by tradehandler.
			if (ConfigApi.isSouyue()) {
				if (images.size() == 0) {
					return;
				}
				pager.setCurrentItem((pager.getCurrentItem() + 1)
						% images.size());
				ent_ads_title
						.setText(images.get(
								pager.getCurrentItem() % images.size())
								.getTitle());
				Message message = autoPlayHandler.obtainMessage(0);
				sendMessageDelayed(message, 3000);
			} else {
				if (adImages.size() == 0) {
					return;
				}
				pager.setCurrentItem((pager.getCurrentItem() + 1)
						% adImages.size());
				ent_ads_title
						.setText(adImages.get(
								pager.getCurrentItem() % adImages.size()).title);
			}
		}
	}

	private ImageFetcher mImageFetcher;
	private Double myLat;
	private Double myLng;
	private EntSquarePager pager;
	private LinearLayout point_linear;
	/**
	 * Fallback city used when nothing is saved yet or the saved city id is empty.
	 */
	public static final String DEFAULT_CITY_CODE = "010";
	public static final String DEFAULT_CITY_ID = "beijing";
	public static final String DEFAULT_CITY_NAME = "北京";
	private LocationManagerProxy mAMapLocManager;

	/**
	 * Moves one page forward, back to page 0 past the last; the page listener removes it while a
	 * page is selected and sends it again with INTERVAL once paging goes idle.
	 */
	Handler tradehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int cur = pager.getCurrentItem() + 1;
			if (cur >= pager.getAdapter().getCount()) {
				cur = 0;
			}
			pager.setCurrentItem(cur);
		};
	};

	private List<IndexData_Ads> adImages;
	private int positon = 0;
	private AutoPlayHandler autoPlayHandler = new AutoPlayHandler();
	/**
	 * Static, so the value read in initTradeView is shared by every instance.
	 */
	public static String mShopState;
	private boolean locateSuccess = false;

	/**
	 * 开启定位
	 */
	public void enableMyLocation() {
		// A new manager is taken on each call and asked for lbs updates at most every 5000 ms or
		// after 10 units of movement; onLocationChanged turns them off after the first fix.
		mAMapLocManager = LocationManagerProxy
		.getInstance(getActivity());
		mAMapLocManager.requestLocationUpdates(
		"lbs", 5 * 1000, 10, this);
	}
	
	public void disableMyLocation() {
		 if (mAMapLocManager != null) {
			 mAMapLocManager.removeUpdates(this);
			 mAMapLocManager=null;
		 }
	}

	private void initSearchData() {
		// Searches default to type 2, page 1 and 10 shops; coordinates stay null until a fix
		// supplies them.
		searchParam = new SearchParam();
		searchParam.setType(2);
		searchParam.setPno(1);
		searchParam.setPsize(10);
		searchParam.setLng(myLng);
		searchParam.setLat(myLat);

		// The saved city id wins; an empty one falls back to the default city.
		String city_id = getProperty("city_id");
		if (StringUtils.isNotEmpty(city_id)) {
			searchParam.setCity(city_id);
			searchParam.setCity_name(getProperty("city_name"));
		} else {
			searchParam.setCity(DEFAULT_CITY_ID);
			searchParam.setCity_name(DEFAULT_CITY_NAME);
		}
		// Both page counters restart and cityList and both shop lists become new empty lists, so
		// anything loaded before is dropped.
		pno_nearby = 1;
		pno_recommend = 1;
		cityList = new ArrayList<City>();
		nearbyShopList = new ArrayList<SearchShop>();
		recommendShopList = new ArrayList<SearchShop>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initSearchData before initView and the saved-city load, which copy
		// searchParam and write btn_city; mapView is bound after location starts, and onResume
		// needs it.
		root = inflater.inflate(R.layout.ent_square_home, container, false);
		backHome = getActivity().getIntent().getBooleanExtra("back_home", false);

		String sname = "";
		String title = "";

		if (!ConfigApi.isSouyue()) {
			sname = getActivity().getIntent().getStringExtra("streetname");
			title = getActivity().getIntent().getStringExtra("title");
		}

		initSearchData();

		// In the non-souyue mode a streetname extra sends the user straight to the search page and
		// finishes the activity; the rest of setup still runs.
		if (!ConfigApi.isSouyue()) {
			if (StringUtils.isNotEmpty(sname)) {
				streetname = sname;
				gotoSearchPage(streetname, 0L, 0L);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			if (StringUtils.isNotEmpty(title)) {
				mainTitle = title;
			}
		}

		screenWidth = UIHelper.getScreenWidth(getActivity());
		initView();
		
		loadSavedLocationInfo();
		loadSavedCityList();
		
		enableMyLocation();
		
		// 获取类目
		TradeBusinessApi.getInstance().getEntSquareGrid(aquery, this);

		//初始化地图
		mapView = (MapView) footerMapView.findViewById(R.id.map);
		// The map forwards the saved state so it can restore itself.
		mapView.onCreate(savedInstanceState);

		return root;
	}
	
	private void loadSavedLocationInfo(){
		// The default city is written only when no code is saved yet, so the first run starts with
		// it.
		String city_code = getProperty("city_code");
		if (StringUtils.isEmpty(city_code)) {
			setProperty("city_code", DEFAULT_CITY_CODE);
			setProperty("city_name", DEFAULT_CITY_NAME);
			setProperty("city_id", DEFAULT_CITY_ID);
		}

		String city_name = getProperty("city_name");
		String city_id = getProperty("city_id");
		btn_city.setText(city_name);

		SearchParam param = searchParam.copy();
		param.setCity(city_id);
		param.setCity_name(city_name);

		// The first recommended page and the carousel are fetched for the saved city before any
		// location fix.
		searchRecommendEntShops(param);
		loadGalleryImages(city_id);
	}
	
	private void loadSavedCityList(){
		// 读取缓存的城市列表
		if (isExistDataCache("ent_cities")) {
			// The cache holds the JSON array saved by getAllCity, and its text form is parsed back
			// into cities.
			Serializable cities = readObject("ent_cities");
			if (cities != null) {
				cityList = JSONArray.parseArray(cities.toString(), City.class);
			}
		}
	}
	
	@Override
	public void loadOrHistoryData() {
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile,
			AjaxStatus status) {
		// Both trade responses arrive here as files, told apart by URL; anything else is ignored.
		if (url.equals(TradeUrlConfig.ENT_SQUARE_AD_URL)) {
			if (status.getCode() == 200) {
				try {
					String dataStr = TradeFileUtils
							.readDataFromFile(cacheFile);
					JSONObject root = new JSONObject(dataStr);
					List<IndexData_Ads> pagerAds = new ArrayList<IndexData_Ads>();
					try {
						org.json.JSONArray pagerImgsJson = root
								.getJSONArray("adv");
						for (int i = 0; i < pagerImgsJson.length(); i++) {
							IndexData_Ads advs_i = IndexData_Ads
									.newInstance(pagerImgsJson.getJSONObject(i));
							// Ads with type 7 are left out of the carousel; if none remain the
							// carousel is hidden.
							if (advs_i.type != 7) {
								pagerAds.add(advs_i);
							}
						}
					} catch (Exception e) {

					}
					if (pagerAds.size() > 0) {
						layout_ent_gallery.setVisibility(View.VISIBLE);
						inflateTopFlip(pagerAds);
					} else {
						layout_ent_gallery.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					Log.i("life", e.getMessage());
				}
			}else{
				LogDebugUtil.e(LOG_TAG, "status.getCode()="+status.getCode());
			}

		} else if (url
				.equals(TradeUrlConfig.ENT_SQUARE_GRID + encodeKW)) {
			// The grid response fills up to two rows of four cells taken from the layout.
			if (status.getCode() == 200) {
				try {
					Bitmap no_pic = BitmapFactory.decodeResource(
							getResources(), R.drawable.trade_no_pic_1);
					String dataStr = TradeFileUtils
							.readDataFromFile(cacheFile);
					JSONObject root = new JSONObject(dataStr);
					entSquareGrids = new ArrayList<EntSquareGridItem>();

					try {
						org.json.JSONArray pagerGridsJson = root
								.getJSONArray("categories");
						for (int i = 0; i < pagerGridsJson.length(); i++) {
							EntSquareGridItem advs_i = EntSquareGridItem
									.newInstanceWithStr(pagerGridsJson
											.getJSONObject(i));
							entSquareGrids.add(advs_i);
						}
						// With no categories the divider line is shrunk to 2 pixels high;
						// otherwise it is shown.
						if (entSquareGrids.size() == 0) {

							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, 2);
							params.setMargins(0, 0, 0, 0);
							view_line.setLayoutParams(params);
						} else {
							view_line.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						System.out
								.println("移动商街异常： onloadOrHistoryDataCallback()");
					}
					// Five or more cells show both rows, one to four only the first, none hides
					// both.
					if (entSquareGrids.size() > 4) {
						ent_square_linearlayout1.setVisibility(View.VISIBLE);
						ent_square_linearlayout2.setVisibility(View.VISIBLE);
					} else if (entSquareGrids.size() == 0) {
						ent_square_linearlayout1.setVisibility(View.GONE);
						ent_square_linearlayout2.setVisibility(View.GONE);
					} else {
						ent_square_linearlayout1.setVisibility(View.VISIBLE);
						ent_square_linearlayout2.setVisibility(View.GONE);
					}

					for (int i = 0; i < entSquareGrids.size(); i++) {
						RelativeLayout rl;
						// Cells 0 to 3 take children 0 to 3 of the first row, and cell i from 4 on
						// takes child i - 4 of the second.
						if (i < 4) {
							rl = (RelativeLayout) ent_square_linearlayout1
									.getChildAt(i);
						} else {
							rl = (RelativeLayout) ent_square_linearlayout2
									.getChildAt(i - 4);
						}

						rl.setVisibility(View.VISIBLE);
						rl.setBackgroundColor(Color
								.parseColor(entSquareGrids.get(i).bgcolor));

						ImageView iv = (ImageView) rl.getChildAt(0);
						ViewGroup.LayoutParams params = iv.getLayoutParams();
						params.width = (int) gridWidth;
						// The image keeps a 220 by 148 ratio, e.g. a cell width of 257 gives 257 ×
						// 148 / 220 = 172.89, stored as 172.
						params.height = (int) (gridWidth * 148 / 220);
						iv.setLayoutParams(params);

						aquery.id(iv).image(entSquareGrids.get(i).apic_b, true,
								true, 0, 0, no_pic, -1);

					}

				} catch (Exception ex) {

				}
			}

		}

	}

	@Override
	protected void progressCallBack() {

	}

	private void inflateTopFlip(List<IndexData_Ads> images) {

		// Keeps the list for changePointView, builds one dot per ad and hands the padded copy to
		// the gallery adapter.
		adImages = images;

		if (images != null) {
			pointSize = images.size();
			point_linear.removeAllViews();

			for (int i = 0; i < images.size(); i++) {
				ImageView pointView = new ImageView(getActivity());
				if (i == 0) {
					pointView.setBackgroundResource(R.drawable.trade_point_high);
				} else {
					pointView.setBackgroundResource(R.drawable.trade_point);
				}
				// Dots are 18 by 18 pixels, or 10 by 10 on a small screen, each with a 10-pixel
				// right margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						18, 18);
				if (TradeCommonUtil.isSmallView(getActivity())) {
					params = new LinearLayout.LayoutParams(10, 10);
				}
				params.setMargins(0, 0, 10, 0);
				pointView.setLayoutParams(params);
				point_linear.addView(pointView);
			}
			positon = 0;
			galleryAdapter.notifyDataSetChanged();
			galleryAdapter.setDatas(images);
			galleryAdapter.notifyDataSetChanged();
			// With more than one ad the pager starts on page 1, the first real ad, and autoplay is
			// scheduled.
			if (pointSize > 1) {
				pager.setCurrentItem(1, false);
				tradehandler.sendEmptyMessageDelayed(0, INTERVAL);
			}
			if (images != null && images.size() > 0) {
				ent_ads_title.setText(TradeStringUtil.subStr(images.get(0).title, 12));
			}
			pager.setPagerOnClickListener(new EntSquarePager.PagerOnClickListener() {
				@Override
				public void onClick() {
					// The adapter's padded list holds the ad shown at each position, a single
					// unpadded ad and the padding copies included.
					long shop_id = Long.valueOf(galleryAdapter.data.get(pager.getCurrentItem()).chosen);
					String shopname = galleryAdapter.data.get(pager.getCurrentItem()).shop;

					if (shop_id > 0) {
						UIHelper.showEntHomeFromSouyue(getActivity(), shopname, shop_id, false);
					}

				}
			});
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(final int arg0) {
					// Padded page p maps to dot p - 1, except page 0 and page pointSize both show
					// the last dot and page pointSize + 1 the first. With 3 ads pages 0..4 map to
					// dots 2, 0, 1, 2, 0.
					tradehandler.removeMessages(0);
					if (pointSize != 1) {
						if (arg0 == 0 || arg0 == pointSize) {
							changePointView(pointSize - 1);
						} else if (arg0 == pointSize + 1) {
							changePointView(0);
						} else {
							changePointView(arg0 - 1);
						}
						// On either padding page the pager jumps 100 ms later, without animation,
						// to the real page with the same ad: page 0 to count - 2, the last page to
						// 1.
						if (arg0 == 0 || arg0 == galleryAdapter.getCount() - 1) {
							pager.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (arg0 == 0) {
										pager.setCurrentItem(
												galleryAdapter.getCount() - 2,
												false);
									} else if (arg0 == galleryAdapter.getCount() - 1) {
										pager.setCurrentItem(1, false);
									}
								}
							}, 100);
						}
					}
				}

				@Override
				public void onPageScrolled(int i, float v, int i2) {
					if (pointSize == 1) {
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					// State 0 is idle, so autoplay resumes only after the user has stopped paging.
					if (state == 0) {
						tradehandler.sendEmptyMessageDelayed(0, INTERVAL);
					}
				}
			});
		}

	}

	public void changePointView(int cur) {
		// cur is a real ad index from 0 to pointSize - 1; positon holds the dot currently
		// highlighted, so only those two dots are redrawn.
		ent_ads_title.setText(TradeStringUtil.subStr(adImages.get(cur).title, 12));
		View view = point_linear.getChildAt(positon);
		View curView = point_linear.getChildAt(cur);
		if (view != null && curView != null && positon != cur) {
			ImageView pointView = (ImageView) view;

			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.trade_point);
			curPointView.setBackgroundResource(R.drawable.trade_point_high);
			positon = cur;
		}
	}
	
	private void changeTradeSkin(View root) {

		// The parameter root is the list header, while this.root is the fragment layout; the tab
		// frames and search bar are found in the latter.
		trade_iv_icon_category = (ImageView) root
				.findViewById(R.id.iv_icon_category);
		view_line = this.root.findViewById(R.id.view_line);
		trade_txt_category = (TextView) root.findViewById(R.id.textView);

		trade_iv_category_icon = (ImageView) root
				.findViewById(R.id.trade_iv_category_icon);
		search_ll = (LinearLayout) this.root.findViewById(R.id.search_ll);
		ent_shops_ll = (LinearLayout) this.root.findViewById(R.id.ent_shops_ll);
		fl_recommend_shops = (FrameLayout) this.root
				.findViewById(R.id.fl_recommend_shops);
		fl_nearby_shops = (FrameLayout) this.root
				.findViewById(R.id.fl_nearby_shops);

		fl_recommend_shops.setOnClickListener(this);
		fl_nearby_shops.setOnClickListener(this);

		iv_ent_recommend_shops = (ImageView) this.root
				.findViewById(R.id.iv_ent_recommend_shops);
		iv_ent_nearby_shops = (ImageView) this.root
				.findViewById(R.id.iv_ent_nearby_shops);
		// The alternative layout replaces the search bar with the tab frames and draws the radio
		// buttons as image selectors without text.
		layout_cate_all.setVisibility(View.GONE);
		layout_cate_all2.setVisibility(View.VISIBLE);
		btn_recommend_shops.setText("");
		btn_nearby_shops.setText("");
		search_ll.setVisibility(View.GONE);
		ent_shops_ll.setVisibility(View.VISIBLE);
		btn_recommend_shops.setCompoundDrawables(null, null, null, null);
		btn_nearby_shops.setCompoundDrawables(null, null, null, null);
		btn_nearby_shops
				.setBackgroundDrawable(this.SetNewSelector(
						R.drawable.trade_ent_square_nearby_shops_gray,
						R.drawable.trade_ent_square_nearby_shops_red));

		btn_recommend_shops.setBackgroundDrawable(this.SetNewSelector(
				R.drawable.trade_ent_square_recommend_gray,
				R.drawable.trade_ent_square_recommend_red));

	}

	private void setSelectedBg(int selected) {
		// 1 selects recommended, 2 nearby; it mirrors the radio-tab branches of onClick for the
		// framed tabs and swaps their red and gray icons.
		switch (selected) {
		case 1:
			fl_recommend_shops
					.setBackgroundResource(R.drawable.ent_square_navi_selected);
			iv_ent_recommend_shops.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_ent_square_recommend_red));
			fl_nearby_shops
					.setBackgroundResource(R.drawable.ent_square_navi_normal);
			iv_ent_nearby_shops.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_ent_square_nearby_shops_gray));

			search_type = 0;
			listView.removeFooterView(footerMapView);
			listView.removeFooterView(footerView);
			listView.addFooterView(footerView);
			adapter.setListItems(recommendShopList);
			adapter.notifyDataSetChanged();
			if (recommendShopList == null || recommendShopList.size() == 0) {
				searchRecommendEntShops(searchParam);
			}
			break;
		case 2:
			fl_recommend_shops
					.setBackgroundResource(R.drawable.ent_square_navi_normal);
			iv_ent_recommend_shops.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_ent_square_recommend_gray));

			fl_nearby_shops
					.setBackgroundResource(R.drawable.ent_square_navi_selected);
			iv_ent_nearby_shops.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.trade_ent_square_nearby_shops_red));

			search_type = 2;
			if (!isInCities) {
				nearbyShopList.clear();
				adapter.setListItems(nearbyShopList);
				adapter.notifyDataSetChanged();
				listView.removeFooterView(footerMapView);
				listView.removeFooterView(footerView);
				listView.addFooterView(footerMapView);
			} else {
				listView.removeFooterView(footerMapView);
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView);
				adapter.setListItems(nearbyShopList);
				adapter.notifyDataSetChanged();
				if (locateSuccess
						&& (nearbyShopList == null || nearbyShopList.size() == 0)) {
					searchNearbyEntShops(searchParam);
				}
			}
			break;
		default:
			break;
		}
	}

	private StateListDrawable SetNewSelector(int idNormal, int idPressed) {
		// StateListDrawable uses the first state set that matches, so pressed, selected and
		// checked come before the plain enabled entry, and the empty set is the final fallback. An
		// id of -1 gives no drawable for that state.
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : getResources().getDrawable(
				idNormal);
		Drawable pressed = idPressed == -1 ? null : getResources().getDrawable(
				idPressed);
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_selected,
				android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_checked,
				android.R.attr.state_enabled }, pressed);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	@SuppressLint("NewApi")
	private void initTradeView() {
		// The shop state defaults to "0" when the preference is missing and is sent with every
		// recommended shop request.
		mShopState = sysp.getString("shopstate", "0");
		// The division is on ints, so fractions are dropped, e.g. a 1080-pixel screen gives (1080
		// - 50) / 4 = 257.
		gridWidth = (screenWidth - 50) / 4;
		trade_txt_title = (TextView) this.root
				.findViewById(R.id.trade_txt_title);
		trade_txt_title
				.setTextColor(getResources().getColor(R.color.trade_top_title_color));
		if(StringUtils.isNotEmpty(mainTitle))
			trade_txt_title.setText(mainTitle);
		trade_txt_title2 = (TextView) this.root
				.findViewById(R.id.trade_txt_title2);
		trade_txt_title2.setTextColor(getResources().getColor(R.color.trade_top_title_color));
		if(StringUtils.isNotEmpty(mainTitle))
			trade_txt_title2.setText(mainTitle);
		edit_search_content.setText(streetname);
		Log.e(TAG, "screenWidth=" + scrWidth + "; screenHeight=" + scrHeight);
		Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + "  DisplayMetrics", "density=" + density
				+ "; densityDPI=" + densityDPI);
		trade_ent_head = (RelativeLayout) this.root
				.findViewById(R.id.trade_ent_head_layout);
		trade_ent_head.setVisibility(View.GONE);
		trade_ent_head_layout2 = (RelativeLayout) this.root
				.findViewById(R.id.trade_ent_head_layout2);
		trade_ent_head.setVisibility(View.GONE);
		trade_ent_head_layout2.setVisibility(View.GONE);
		
		trade_ent_head.getLayoutParams();
		
		btn_back.getLayoutParams();
		btn_back.setVisibility(View.GONE);
		btn_back2.setVisibility(View.VISIBLE);

		try {
			// The encoded keyword must be ready before the grid response arrives, as the callback
			// matches its URL.
			encodeKW = URLEncoder.encode(TradeUrlConfig.KW, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		adImages = new ArrayList<IndexData_Ads>();
		// 轮播图
		ent_square_home_carouse = (RelativeLayout) headerView
				.findViewById(R.id.ent_square_home_carouse);

		ent_square_home_carouse.setBackgroundResource(R.color.trade_carousel_title_bg_color);
		// 128 of 255 makes the carousel title bar roughly half transparent.
		ent_square_home_carouse.getBackground().setAlpha(128);
		ent_square_home_carouse.setAlpha(128);
		ent_ads_title.setTextColor(getResources().getColor(
				R.color.trade_carousel_title_color));
		ent_ads_title.setGravity(Gravity.LEFT);
		ent_ads_title.setGravity(Gravity.CENTER_VERTICAL);
		ent_ads_title.setPadding(25, 0, 0, 0);

		// This carousel shows its position with the dots in point_linear, so the circle indicator
		// is hidden.
		point_linear = (LinearLayout) headerView.findViewById(R.id.trade_ent_carouse_point);

		indicator.setVisibility(View.GONE);

		this.changeTradeSkin(headerView);
	}

}
