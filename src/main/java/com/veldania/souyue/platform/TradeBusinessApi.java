/*
 * A singleton gateway to the enterprise shop-street requests. Recommended shops go through
 * AppRestClient with a response handler. The carousel images and the category grid go through
 * AQueryHelper.loadOrHistoryData, which hands the results to the given ILoadData target.
 */
package com.veldania.souyue.platform;

import android.app.Activity;

import com.androidquery.AQuery;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ent.http.HttpHelper;
import com.veldania.souyue.ent.http.async.JsonHttpResponseHandler;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.StringUtils;

/**
 * 企业版商街的接口
 */
public class TradeBusinessApi {
	private static final TradeBusinessApi instance = new TradeBusinessApi();

	public static TradeBusinessApi getInstance() {
		return instance;
	}

	/** 推荐商家：按城市、类目、名称筛选，分页 */
	public void getRecommendShops(Activity activity, SearchParam param, JsonHttpResponseHandler handler, String shopState) {
		// The shop state is joined after HttpHelper.query's output with "&", so that output must
		// be a query string that can take another parameter.
		AppRestClient.get("shop/recommend", HttpHelper.query(param) + "&shopstate=" + shopState, handler);
	}

	/** 轮播图，应答交给 target.onloadOrHistoryDataCallback */
	public void getEntSquareImages(AQuery aquery, ILoadData target) {
		// The carousel always uses the fixed ENT_SQUARE_AD_URL.
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.ENT_SQUARE_AD_URL, target, false);
	}

	/** 类目格子 */
	public void getEntSquareGrid(AQuery aquery, ILoadData target) {
		// The grid URL ends with TradeUrlConfig.KW, passed through StringUtils.enCodeRUL.
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.ENT_SQUARE_GRID + StringUtils.enCodeRUL(TradeUrlConfig.KW),
				target, false);
	}
}
