package com.veldania.souyue.trade.net;

import com.veldania.souyue.net.UrlConfig;

/**
 * 企业版的接口地址
 */
public class TradeUrlConfig {
	/** 应用的关键词 */
	public static final String KW = "企业";
	/** 商街轮播图 {"adv":[...]} */
	public static final String ENT_SQUARE_AD_URL = UrlConfig.HOST + "entsquare/adv.groovy";
	/** 商街类目 {"categories":[...]}，后接关键词 */
	public static final String ENT_SQUARE_GRID = UrlConfig.HOST + "entsquare/categories.groovy?kw=";
}
