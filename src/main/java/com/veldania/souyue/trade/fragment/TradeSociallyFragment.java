/*
 * Builds the trade-circle home screen: a subscription strip, a carousel, a link-guide block, a
 * city picker, a city-hot ("tcrm") grid and a recommended-circle ("tjqz") grid, most filled from
 * network responses that AQueryHelper hands back as cache files. onCreateView inflates the layout
 * and wires the views through initView, then initData registers a local broadcast receiver and
 * starts the link-guide request. onActivityCreated restores the saved city, which triggers the
 * city-hot request, then requests recommended circles, and onStart asks Http for the user's
 * subscriptions. initView must run before any of these, because the loaders and callbacks write
 * into the views, cityList and adapter it sets up. The city popup and reloadLocationCityName share
 * cityList, adapter, city_postion and the stored "city_name" and "city_postion" preferences.
 */
package com.veldania.souyue.trade.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.kekef.R;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.SuberedItemInfo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.HttpJsonResponse;
import com.veldania.souyue.trade.activity.EnterPriseCommonActivity;
import com.veldania.souyue.trade.adapter.GridViewAdapter;
import com.veldania.souyue.trade.adapter.TradeQyxcCityAdapter;
import com.veldania.souyue.trade.model.Card_ChongxiaoItem;
import com.veldania.souyue.trade.model.SoDuKuItem;
import com.veldania.souyue.trade.model.SociallyAdItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.Card_PopHelper;
import com.veldania.souyue.trade.ui.helper.HomeViewHelper;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.helper.QyzcCarouselHelper;
import com.veldania.souyue.trade.util.ClickUtils;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.trade.view.MyHorizontalGridView;
import com.veldania.souyue.utils.CityUtils;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************
 * 商圈首页
 ************************************************************/

public class TradeSociallyFragment extends SRPFragment implements
        LoadingHelp.LoadingClickListener, ILoadData, HomeViewHelper.onMyViewClickLinisner,
        View.OnClickListener, MyHorizontalGridView.OnMoreClickListener {
    public static final float IMG_HEIGHT = .5f;
    public static final String INTEREST_CACHE = "INTEREST_CACHE";
    private LinearLayout trun_img;
    protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    /**
     * Both grid callbacks overwrite this, so it holds whichever of the two adapters was built
     * last.
     */
    private GridViewAdapter mGridViewAdapter;
    private GridView tjqzGridView = null;
    private GridView tcrmGridView = null;
    private MyHorizontalGridView sociallyGridView = null;
    private TextView tcrmCount;
    private TextView tjqzCount;
    private RelativeLayout mySociallyPanel;
    private LinearLayout tcrmPanel;
    private View tcrmLine;
    private RelativeLayout tcrmShowAllPanel;
    private RelativeLayout tjqzShowAllPanel;
    private RelativeLayout tjqzPanel;
    private RelativeLayout lshgPanel;
    private View pview;
    private ImageView sociallyLshg;
    private TextView managerTxt;
    private AQuery mAquery;
    private Http http;
    private String token;
    private TradeQyxcCityAdapter adapter;
    private LinearLayout insterestLayout;
    /**
     * The last parsed subscription list; it is null when the subscription response code was not
     * 200.
     */
    private List<SuberedItemInfo> interentList;
    private QyzcCarouselHelper mCarouselHelper;
    /**
     * Filled from CityUtils.getCityList in initView; indexes into this list are the positions used
     * by the city adapter, the popup and the stored "city_postion".
     */
    private List<Card_ChongxiaoItem> cityList = null;
    public TextView qyzcCityBtn = null;
    public LinearLayout cityLayout = null;
    /**
     * Stays -1 until reloadLocationCityName reads the stored position, which defaults to 0.
     */
    public int city_postion = -1;
    private Card_PopHelper card_PopHelper;
    private String cityName = "";
    /**
     * Becomes false only when reloadLocationCityName finds a non-empty name; while it is true,
     * startSociallyCarousel retries the city lookup.
     */
    private boolean isEmptyCityName = true;

    protected LoadingHelp mLloadingHelp;
    private List<SoDuKuItem> linkList;

    private ImageView ksdh_loading_img;
    private TextView ksdh_loading_txt;
    private View root;
    private Context mContext;
    private View mCarouselView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container.
        root = inflater.inflate(R.layout.trade_home_socially, null);
        mContext = inflater.getContext();
        mAquery = new AQuery(getActivity());

        // The fragment is passed as the owner of the Http requests, including the later sociallMy
        // call.
        http = new Http(this);
        token = SYUserManager.getInstance().getToken();

        // One LoadingHelp over the load1 view serves both the city-hot and the recommended-circle
        // loads, so whichever callback finishes last sets its final state.
        View view = root.findViewById(R.id.load1);
        mLloadingHelp = new LoadingHelp(view, this);
        // initView must come before initData: getLinkGuidData's loading indicator and its callback
        // use ksdh_loading_img, ksdh_loading_txt, linkList and insterestLayout, which initView
        // creates.
        initView(inflater);
        initData();
        return root;
    }

    private void registRecevier() {
        // Each local broadcast with this action makes the receiver re-request subscriptions;
        // onDestroy removes the registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
            new IntentFilter("com.qiyezhichuang.recommendaction"));
    }

    private void initData() {
        registRecevier();
        getLinkGuidData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs qyzcCityBtn, cityList and adapter from initView, which onCreateView has already
        // run; it also starts the city-hot request.
        reloadLocationCityName();
        loadOrHistoryData();
        if (mCarouselHelper != null)
            mCarouselHelper.carouResult();
        ;
    }

    private void initView(LayoutInflater inflater) {
        sociallyGridView = (MyHorizontalGridView) root
                .findViewById(R.id.trade_mysocially_gridview);
        mySociallyPanel = (RelativeLayout) root
                .findViewById(R.id.trade_mysocially_panel);

        tcrmPanel = (LinearLayout) root.findViewById(R.id.trade_tcrm_panel);
        tcrmLine = root.findViewById(R.id.socially_tcrm_line);
        tcrmShowAllPanel = (RelativeLayout) root
                .findViewById(R.id.socially_tcrm_showall_panel);
        tcrmShowAllPanel.setOnClickListener(this);

        tjqzShowAllPanel = (RelativeLayout) root
                .findViewById(R.id.socially_tjqz_showall_panel);
        tjqzShowAllPanel.setOnClickListener(this);

        tjqzPanel = (RelativeLayout) root.findViewById(R.id.trade_tjqz_panel);

        lshgPanel = (RelativeLayout) root
                .findViewById(R.id.trade_socially_lshg_panel);
        lshgPanel.setVisibility(View.VISIBLE);

        tjqzGridView = (GridView) root.findViewById(R.id.trade_socially_tjqz_gview);
        tcrmGridView = (GridView) root.findViewById(R.id.trade_socially_tcrm_gview);
        // Must run after both grids are looked up, because it attaches listeners to tcrmGridView
        // and tjqzGridView.
        setItemClickToGridView();

        trun_img = (LinearLayout) root.findViewById(R.id.ll_picture);
        insterestLayout = (LinearLayout) root.findViewById(R.id.interest_layout);
        insterestLayout.setOnClickListener(this);
        insterestLayout.setVisibility(View.VISIBLE);

        tcrmCount = (TextView) root.findViewById(R.id.trade_tcrm_count);
        tjqzCount = (TextView) root.findViewById(R.id.trade_tjqz_count);

        managerTxt = (TextView) root.findViewById(R.id.manager_txt);
        managerTxt.setOnClickListener(this);

        sociallyLshg = (ImageView) root.findViewById(R.id.trade_socially_lshg);
        sociallyLshg.setOnClickListener(this);

        // trun_img must already be found, since the carousel's view is added to it.
        initCarouselView(inflater);
        qyzcCityBtn = (TextView) root.findViewById(R.id.qyzc_city_btn);
        cityLayout = (LinearLayout) root.findViewById(R.id.qyzc_city_layout);
        CityButtonClick();
        adapter = new TradeQyxcCityAdapter(getActivity());
        cityList = CityUtils.getCityList();
        // The popup later shows this adapter, so its rows line up with cityList positions.
        adapter.setDatas(cityList);
        // Shows the single "中搜人" placeholder tile until a subscription response arrives.
        interestMyDefault(null);

        linkList = new ArrayList<SoDuKuItem>();

        ksdh_loading_img = (ImageView) root.findViewById(R.id.ksdh_loading_img);
        ksdh_loading_txt = (TextView) root.findViewById(R.id.ksdh_loading_txt);
    }

    private void getLinkGuidData() {
        try {
            // Starts the spinner and hides the failure text before the request goes out.
            showKsdhLoad();
            // The callback is named by a string, so renaming linkGuidDataCallBack also means
            // changing this literal.
            AQueryHelper.loadOrHistoryData(mAquery, TradeUrlConfig.QYZC_INSTREST_URL,
                    TradeSociallyFragment.this, "linkGuidDataCallBack", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void linkGuidDataCallBack(String url, File cacheFile, AjaxStatus status) {
        // On failure the spinner is swapped for the failure text; a tap on interest_layout while
        // that text is visible retries the request.
        if (status.getCode() != 200) {
            setFailure();
        } else {
            goneKsdhLoad();
            String info = TradeFileUtils.readDataFromFile(cacheFile);

            try {
                JSONObject jo = new JSONObject(info);
                JSONArray jsonArray = jo.getJSONArray("data");

                // Cleared before the refill, so a retried load does not repeat earlier items in
                // the list.
                linkList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    SoDuKuItem soDuKuItem = SoDuKuItem.newInstanceWithStr(jsonArray
                            .getJSONObject(i));
                    linkList.add(soDuKuItem);
                }

                // The helper view is built only for a non-empty array; an empty "data" array
                // leaves the layout without a guide block.
                if (jsonArray.length() > 0) {
                    HomeViewHelper myView = new HomeViewHelper(getActivity(), linkList);
                    myView.setOnMyViewClickLinisner(TradeSociallyFragment.this);
                    insterestLayout.addView(myView.getView());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initPop() {
        // A new popup is built on each tap, preselecting the current city_postion.
        card_PopHelper = new Card_PopHelper(getActivity(), adapter, city_postion);
        card_PopHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        card_PopHelper.setOnPopItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // position indexes cityList because the popup shows the adapter that was fed
                // cityList.
                qyzcCityBtn.setText(cityList.get(position).cname);
                TradeSharedPreferences.getInstance().putString("city_name",
                        cityList.get(position).cname);
                adapter.setSelectedPosition(position);
                city_postion = position;
                // Stored as a string; reloadLocationCityName turns it back into an int with
                // Integer.parseInt.
                TradeSharedPreferences.getInstance().putString("city_postion",
                        city_postion + "");
                card_PopHelper.dismiss();
                // Reloads the city-hot grid for the chosen city, whose name the button now shows.
                loadTcrmData(qyzcCityBtn.getText().toString());
            }
        });
    }

    @Override
    public void onStart() {
        // Subscriptions are requested again on every start, so changes made elsewhere show up when
        // the user returns.
        getMyInterest();
        super.onResume();
    }

    public void getMyInterest() {
        // The token is read again here because the user may have logged in or out since
        // onCreateView; a null or empty token skips the request and leaves the current tiles.
        token = SYUserManager.getInstance().getToken();
        if (token != null && !"".equals(token)) {
            if (http == null) {
                http = new Http(TradeSociallyFragment.this);
            }
            http.sociallMy(token);
        }
    }

    private void initCarouselView(LayoutInflater inflater) {
        mCarouselView = inflater.inflate(R.layout.trade_carousel, null, false);
        mCarouselHelper = new QyzcCarouselHelper(mContext, mCarouselView,
                mAquery, inflater, 2);
        // The carousel helper supplies its own view, which is placed inside the picture container.
        pview = mCarouselHelper.getPview();
        trun_img.addView(pview);
    }

    /**
     * Starts the carousel; if no city name has been found yet, it also retries the lookup, which
     * reissues the city-hot request.
     */
    public void startSociallyCarousel() {

        if (mCarouselHelper != null) {
            mCarouselHelper.startCarousel();
        }

        // 判断是否获取到城市名称，如果没有，重试获取
        if (isEmptyCityName)
            reloadLocationCityName();
    }

    @Override
    public void onLoadFromError(LoadingHelp helper) {
    }

    private void loadTcrmData(String cityName) {
        mLloadingHelp.onLoading();
        try {
            // The city name is appended to the query as given; an empty name yields "&cityName="
            // with nothing after it.
            AQueryHelper.loadOrHistoryData(mAquery, TradeUrlConfig.SOCIALLY_TCRM_URL
                    + "?md5=" + TradeUrlConfig.TCRM_MD5 + "&cityName=" + cityName,
                    this, "onloadTcrmDataDataCallback", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 同城热门异步回调
    public void onloadTcrmDataDataCallback(String url, File cacheFile, AjaxStatus status) {
        if (status.getCode() != 200) {
            // On failure the grid and panel keep their previous state and only the loading view
            // shows the retry text.
            mLloadingHelp.setText(R.string.load_retry);
        } else {
            mLloadingHelp.dismiss();
            String info = TradeFileUtils.readDataFromFile(cacheFile);
            List<SociallyAdItem> intrestList = null;
            String total = "";
            try {
                JSONObject obj = new JSONObject(info);
                if (obj != null) {
                    // total comes from the top level of the response and is shown later as
                    // "(total)".
                    total = obj.getString("total");
                    JSONArray array = obj.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        intrestList = getInstrestData(array);
                        // The grid shows at most four entries, so longer lists are cut to their
                        // first four.
                        if (intrestList.size() > 4) {
                            intrestList = intrestList.subList(0, 4);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intrestList != null && intrestList.size() > 0) {

                // A single entry gets a white background; two or more get the grey one.
                if (intrestList.size() == 1) {
                    tcrmGridView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    tcrmGridView.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Lists of one or two entries get 10 px top and bottom margins, and three or four
                // get none; both keep the -2 right margin.
                if (intrestList.size() < 3) {
                    lp.setMargins(0, 10, -2, 10);
                    tcrmGridView.setLayoutParams(lp);
                } else {
                    lp.setMargins(0, 0, -2, 0);
                    tcrmGridView.setLayoutParams(lp);
                }

                // Three entries are padded with an empty item to make four; the click listener
                // skips items whose name is null or empty.
                if (intrestList.size() == 3) {
                    intrestList.add(new SociallyAdItem());
                }

                // Checked after padding, so three real entries turn on "show all": 2 entries give
                // 2 (hidden), 3 become 4 (shown), 6 are cut to 4 (shown).
                if (intrestList.size() > 3) {
                    tcrmShowAllPanel.setVisibility(View.VISIBLE);
                    tcrmLine.setVisibility(View.VISIBLE);
                } else {
                    tcrmShowAllPanel.setVisibility(View.GONE);
                    tcrmLine.setVisibility(View.GONE);
                }
                tcrmPanel.setVisibility(View.VISIBLE);
                mGridViewAdapter = new GridViewAdapter(getActivity(),
                        intrestList, 0);
                tcrmGridView.setAdapter(mGridViewAdapter);
                tcrmCount.setText("(" + total + ")");
            } else {
                // An empty array, a missing "data" array or a parse failure hides the whole
                // city-hot panel.
                tcrmPanel.setVisibility(View.GONE);
            }
        }
    }

    public void interestMySuccess(HttpJsonResponse jsonObj, AjaxStatus status) {
        // obj2InterestList yields null for a non-200 code, and interestMyDefault then shows the
        // placeholder tile.
        interentList = obj2InterestList(jsonObj);
        interestMyDefault(interentList);
    }

    private void interestMyDefault(List<SuberedItemInfo> temsInt) {
        // Example: a list of two subscriptions shows the "manage" text; null or an empty list
        // hides it and shows a one-item list holding a bean titled "中搜人".
        if (null != temsInt && temsInt.size() > 0) {
            managerTxt.setVisibility(View.VISIBLE);
        } else {
            // A non-null empty list is reused and the placeholder is added to that same list
            // object.
            temsInt = temsInt == null ? new ArrayList<SuberedItemInfo>() : temsInt;
            managerTxt.setVisibility(View.GONE);
            SuberedItemInfo bean = new SuberedItemInfo();
            bean.setTitle("中搜人");
            temsInt.add(bean);
        }
        sociallyGridView.setData(temsInt, 4, "");
        sociallyGridView.onClickCallBack(this);
    }

    private List<SuberedItemInfo> obj2InterestList(HttpJsonResponse res) {
        if (res.getCode() != 200)
            return null;
        Gson gson = new Gson();
        // Gson maps the response body array straight into SuberedItemInfo objects.
        List<SuberedItemInfo> myInterest = gson.fromJson(res.getBodyArray(),
                new TypeToken<List<SuberedItemInfo>>() {
                }.getType());
        return myInterest;
    }

    @Override
    public void loadOrHistoryData() {
        mLloadingHelp.onLoading();
        try {
            // Requests the first page of four home entries.
            AQueryHelper.loadOrHistoryData(mAquery, TradeUrlConfig.SOCIALLY_TJQZ_URL + "?"
                    + "pi=1&ps=4&ishome=1", TradeSociallyFragment.this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 推荐圈子异步回调
    @Override
    public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
        if (status.getCode() != 200) {
            mLloadingHelp.setText(R.string.load_retry);
        } else {
            mLloadingHelp.dismiss();
            String info = TradeFileUtils.readDataFromFile(cacheFile);
            List<SociallyAdItem> intrestList = null;
            String total = "";
            try {
                JSONObject obj = new JSONObject(info);
                JSONArray array = null;
                if (obj != null) {
                    // Unlike the city-hot response, total and the list are nested under a "data"
                    // object, with the list in "lists".
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        total = data.getString("total");
                        array = data.getJSONArray("lists");
                    }
                    if (array != null && array.length() > 0) {
                        intrestList = getInstrestData(array);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intrestList != null && intrestList.size() > 0) {
                // Cut to four entries, as in the city-hot grid.
                if (intrestList.size() > 4) {
                    intrestList = intrestList.subList(0, 4);
                }
                // Here "show all" depends on the server's total, not on the list size; total is
                // set whenever the list exists, because "lists" is read after "total" in the same
                // try block.
                if (Integer.parseInt(total) > 3) {
                    tjqzShowAllPanel.setVisibility(View.VISIBLE);
                } else {
                    tjqzShowAllPanel.setVisibility(View.GONE);
                }

                if (intrestList.size() == 1) {
                    tjqzGridView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    tjqzGridView.setBackgroundColor(Color.parseColor("#dcdcdc"));
                }

                // Three entries are padded to four with an empty item; the tjqz click listener
                // skips items with a null or empty id.
                if (intrestList.size() == 3) {
                    intrestList.add(new SociallyAdItem());
                }

                tjqzPanel.setVisibility(View.VISIBLE);
                mGridViewAdapter = new GridViewAdapter(getActivity(),
                        intrestList, 1);
                tjqzGridView.setAdapter(mGridViewAdapter);
                tjqzCount.setText("(" + total + ")");
            }
        }
    }

    @Override
    public void onHomeViewHelper(View view) {
        // The tapped view's tag holds its SoDuKuItem: id "2" opens the enterprise square for its
        // street name, id "4" opens its neturl in a web page, and any other id goes to ClickUtils
        // with the current user.
        SoDuKuItem item = (SoDuKuItem) view.getTag();
        if (item != null) {
             if("2".equals(item.id)) {
                 IntentUtil.gotoEntSquareFromQyzc(mContext, item.streetname);
            } else if ("4".equals(item.id)) {
               IntentUtil.gotoWeb(activity, item.neturl, "interactWeb");
            } else {
                ClickUtils.sodukuClick(item, getActivity(), SYUserManager
                        .getInstance().getUser());
            }
        }
    }

    public List<SociallyAdItem> getInstrestData(JSONArray array) {

        // If an element fails to parse, the loop stops and the items parsed before it are still
        // returned.
        List<SociallyAdItem> lists = new ArrayList<SociallyAdItem>();

        JSONObject jsonData;
        try {
            for (int i = 0; i < array.length(); i++) {
                jsonData = array.getJSONObject(i);
                SociallyAdItem vo = SociallyAdItem.newInstanceWithStr(jsonData);
                lists.add(vo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.trade_socially_lshg:
            EnterPriseCommonActivity.startActivity(getActivity(),
                    HistoryReViewFragment.class, "往期专题回顾", "");
            break;
        case R.id.socially_tjqz_showall_panel:
            EnterPriseCommonActivity.startActivity(getActivity(),
                    SociallyTjqzListFragment.class, "推荐圈子", "");
            break;
        case R.id.socially_tcrm_showall_panel:
            gotoTcrmShowMorePage();
            break;
        case R.id.manager_txt:
            gotoMyInterest();
            break;
        case R.id.interest_layout:
            // Retries the link-guide request only while the failure text is showing, that is,
            // after a failed load.
            if(ksdh_loading_txt.getVisibility() == View.VISIBLE) {
                getLinkGuidData();
            }
            break;
        }
    }

    private void CityButtonClick() {
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initPop();
                // The popup opens only when the adapter has at least one city.
                if (adapter.getCount() > 0 && card_PopHelper != null) {
                    card_PopHelper.showAsDropDown(arg0, 20, 0);
                }
            }
        });
    }

    private void gotoTcrmShowMorePage() {
        String uid = SYUserManager.getInstance().getUserId();
        // Uses the city shown on the button, which can be empty when the saved city is not in
        // cityList.
        String cityName = qyzcCityBtn.getText().toString();
        String url = TradeUrlConfig.SOCIALLY_TCRM_SHOWMORE_URL + "?uid="
                + uid + "&md5=" + TradeUrlConfig.TCRM_MD5
                + "&cityName=" + cityName;
        IntentUtil.gotoWebFromQyzc(activity, url, "interactWeb", "同城热门");
    }

    private void setItemClickToGridView() {
        tcrmGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SociallyAdItem item = (SociallyAdItem) arg0.getItemAtPosition(arg2);
                // Padding items are skipped here by their empty or null name.
                if (item.name != null && !"".equals(item.name)) {
                	String url = TradeUrlConfig.SOCIALLY_TCRM_SHOWDETIAL_URL + "?ac=" + item.id + "&md5="
                            + TradeUrlConfig.TCRM_MD5 + "&type=1";
                	IntentUtil.gotoWeb(activity, url, "interactWeb");
                }
            }
        });

        tjqzGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SociallyAdItem item = (SociallyAdItem) arg0.getItemAtPosition(arg2);
                if (item.id != null && !"".equals(item.id)) {
                    // The id is parsed as a long circle id for the circle card screen.
                    IntentUtil.gotoSecretCricleCard(getActivity(), Long.parseLong(item.id));
                }
            }
        });

    }

    @Override
    public void onMoreClickCallBack() {
        // "More" opens the subscription screen on its first tab.
        IntentUtil.toMySubscribe(getActivity(), 0);
    }

    @Override
    public void onItemClickCallBack(Object obj) {
        SuberedItemInfo info = (SuberedItemInfo) obj;
        // The placeholder tile opens the subscription manager instead of a subscription.
        if ("中搜人".equals(info.getTitle())) {
            gotoMyInterest();
        } else {
            String category = info.getCategory();
            // "interest" opens the circle index; "srp", "special" and "rss" all go to
            // ClickUtils.start2Home, and any other category does nothing.
            if ("interest".equals(category)) {
                UIHelper.showCircleIndex(getActivity(), info.getSrpId(),
                        info.getKeyword(), info.getTitle(), info.getImage(),
                        "MySubscribeListActivity");
            } else if ("srp".equals(category)) {
                ClickUtils.start2Home(info, getActivity());
            } else if ("special".equals(category)) {
                ClickUtils.start2Home(info, getActivity());
            } else if ("rss".equals(category)) {
                ClickUtils.start2Home(info, getActivity());
            }
        }
    }

    // 重新选择定位之前的城市
    private void reloadLocationCityName() {
        // The saved trade-side city comes first; the saved position defaults to "0" when none was
        // stored.
        cityName = TradeSharedPreferences.getInstance().getString("city_name", "");
        city_postion = Integer.parseInt(TradeSharedPreferences.getInstance().getString(
                "city_postion", "0"));

        // With no saved name, the general "KEY_CITY" value is used, "北京市" is rewritten as "北京",
        // and the result is stored so later calls read it from the trade preferences.
        if (cityName == null || "".equals(cityName)) {
            cityName = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
            if ("北京市".equals(cityName)) {
                cityName = "北京";
            }
            TradeSharedPreferences.getInstance().putString("city_name", cityName);
        }

        if (cityName != null && !"".equals(cityName)) {
            // This is the only place isEmptyCityName is cleared, and it is never set back to true.
            isEmptyCityName = false;
        }

        // A name not found in cityList is replaced with an empty string, so the button is blank
        // and the city-hot request carries an empty city; isEmptyCityName is already false in that
        // case.
        if (!CityUtils.isExestCity(cityName, cityList)) {
            cityName = "";
        }
        if (adapter != null) {
            // The adapter's selection follows the stored position even when the name was cleared
            // above.
            adapter.setSelectedPosition(city_postion);
        }
        qyzcCityBtn.setText(cityName);
        loadTcrmData(cityName);
    }

    private void gotoMyInterest() {
        Bundle bundle = new Bundle();
        // Opens the subscription manager on tab 0.
        bundle.putInt("nav_index", 0);
        IntentUtil.openManagerAcitivity(getActivity(),
                MySubscribeListActivity.class, bundle);
    }

    private void showKsdhLoad() {
        if (null != ksdh_loading_img) {
            // Loads the animation-list drawable and starts it if it is an AnimationDrawable.
            ksdh_loading_img.setImageDrawable(getResources().getDrawable(
                    R.drawable.enterprise_animation_list));
        }
        if (ksdh_loading_img != null
                && ksdh_loading_img.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) ksdh_loading_img.getDrawable()).start();
        }
        ksdh_loading_img.setVisibility(View.VISIBLE);
        // Hiding the failure text here means a tap on interest_layout will not retry during
        // loading.
        ksdh_loading_txt.setVisibility(View.GONE);
    }

    private void goneKsdhLoad() {
        ksdh_loading_img.setVisibility(View.GONE);
        ksdh_loading_txt.setVisibility(View.GONE);
    }

    /**
     * Showing the failure text is what makes a tap on interest_layout retry the request.
     */
    private void setFailure() {
        ksdh_loading_img.setVisibility(View.GONE);
        ksdh_loading_txt.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the subscription strip each time the registered local broadcast arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMyInterest();
        }
    };
}
