/*
 * Constants for the backend and web addresses. Most endpoints append a path to HOST (data calls)
 * or WEB_HOST (pages opened in a browser view); RECOMMCOMPANY sits on its own host and is not
 * built from either. IGID, TCRM_MD5 and KW are values sent along with requests.
 */
package com.veldania.souyue.trade.net;

/**
 * The enterprise pages' addresses.
 */
public class TradeUrlConfig {
	public static final String HOST = "http://api.portal.example/qyzc/";
	public static final String WEB_HOST = "http://m.portal.example/qyzc/";
	/** 应用标识 */
	public static final String IGID = "kekef";
	/** 同城热门的签名参数 */
	public static final String TCRM_MD5 = "7d1c0e3b";
	/** 企业广场分类的关键词 */
	public static final String KW = "企业广场";

	public static final String QYZC_INSTREST_URL = HOST + "linkGuide.groovy";
	public static final String SOCIALLY_TCRM_URL = HOST + "hotItems.groovy";
	public static final String SOCIALLY_TJQZ_URL = HOST + "recommendCircles.groovy";
	public static final String CAROUSEL_AD_URL = HOST + "carouselAds.groovy";
	public static final String NOTICE_URL = HOST + "notices.groovy";
	/**
	 * Ends in a slash: it is a base onto which a further path is appended.
	 */
	public static final String ENTERPRISE = HOST + "enterprise/new/";
	public static final String ENTERPRISEBYNAME = HOST + "enterpriseByName.groovy";
	/**
	 * Its own full address, not built from HOST.
	 */
	public static final String RECOMMCOMPANY = "http://mall.portal.example/mobile/recommendCompany";
	public static final String ENT_SQUARE_AD_URL = HOST + "adv.groovy";
	/**
	 * Ends in "?kw=", so the caller appends the keyword, such as KW, straight after it.
	 */
	public static final String ENT_SQUARE_GRID = HOST + "categories.groovy?kw=";

	public static final String SOCIALLY_TCRM_SHOWMORE_URL = WEB_HOST + "hot/list";
	public static final String SOCIALLY_TCRM_SHOWDETIAL_URL = WEB_HOST + "hot/detail";
	public static final String QYZC_HOMEPAGE_SHARE_URL = WEB_HOST + "homepage/share";
	public static final String USER_ENTERPRISE_URL = HOST + "userEnterprise.groovy";
	public static final String HISTORY_TOPICS_URL = HOST + "historyTopics.groovy";
}
