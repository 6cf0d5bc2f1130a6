/*
 * Every endpoint is HOST plus a script path, so changing HOST moves every request at once.
 */
package com.veldania.souyue.net;

/**
 * The app's API addresses.
 */
public class UrlConfig {
	public static final String HOST = "http://api.portal.example/d3api2/";
	public static final String HOMP_PAGE_URL = HOST + "webdata/homepage.groovy";
	public static final String SOCIALL_MY = HOST + "interest/my.groovy";
	public static final String SUBSCRIBE_LIST = HOST + "subscribe/list.groovy";
}
