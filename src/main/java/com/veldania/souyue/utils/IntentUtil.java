/*
 * Builds intents for the app's screens and starts them through start. Most outside features
 * (sign-in, card, circle) open the simple page with their values as extras; web addresses go to
 * WebSrcViewActivity with url, type and title.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.SimplePageActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.ent.activity.EntSquareActivity;

/**
 * The app's navigation.
 */
public class IntentUtil {

	/**
	 * Same as gotoWebFromQyzc with no title.
	 */
	public static void gotoWeb(Context context, String url, String type) {
		gotoWebFromQyzc(context, url, type, null);
	}

	/**
	 * title may be null; it is passed through as the extra.
	 */
	public static void gotoWebFromQyzc(Context context, String url, String type, String title) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra(WebSrcViewActivity.PAGE_URL, url);
		intent.putExtra(WebSrcViewActivity.PAGE_TYPE, type);
		intent.putExtra(WebSrcViewActivity.PAGE_TITLE, title);
		start(context, intent);
	}

	public static void goHomeSouyue(Context context) {
		Intent intent = new Intent(context, NewHomeActivity.class);
		// If NewHomeActivity is already in the task, the activities above it are finished rather
		// than a new copy stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		start(context, intent);
	}

	/** Signing in is an outside service: this opens its page and signs nobody in. */
	public static void gotoLogin(Context context, String from, String url, String keyword, String srpId) {
		Intent intent = SimplePageActivity.intent(context, "登录");
		intent.putExtra("from", from);
		intent.putExtra("url", url);
		intent.putExtra("keyword", keyword);
		intent.putExtra("srpId", srpId);
		start(context, intent);
	}

	/**
	 * Every start in this class goes through here. A null context falls back to the application.
	 */
	static void start(Context context, Intent intent) {
		if (context == null) {
			context = MainApplication.getInstance();
		}
		// A non-Activity context has no task to start into, and Android refuses startActivity
		// without NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Copies the bundle's entries into the intent as extras.
	 */
	public static void openManagerAcitivity(Context context, Class<?> cls, android.os.Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		start(context, intent);
	}

	/** 我的订阅 */
	public static void toMySubscribe(Context context, int navIndex) {
		android.os.Bundle bundle = new android.os.Bundle();
		// The subscription list receives the tab to open under "nav_index".
		bundle.putInt("nav_index", navIndex);
		openManagerAcitivity(context, com.veldania.souyue.activity.MySubscribeListActivity.class, bundle);
	}

	/** The signed-in user's card home page, which lies outside the app: a plain page with the keyword. */
	public static void gotoCardHomeActivity(Context context, String keyword) {
		Intent intent = SimplePageActivity.intent(context, "名片");
		intent.putExtra("keyword", keyword);
		start(context, intent);
	}

	/** A page's click that asks for the browser: the web page on the click's URL. */
	public static void toBrowser(Context context, com.veldania.souyue.module.JSClick jsc) {
		// Same as gotoWebFromQyzc with the click's url, category and title.
		gotoWebFromQyzc(context, jsc.url(), jsc.category(), jsc.title());
	}

	/** 圈子页（内容不在应用内）：简单页，带圈子的 id。 */
	public static void gotoSecretCricleCard(Context context, long interestId) {
		Intent intent = SimplePageActivity.intent(context, "圈子");
		// Stored as a long extra, so the reader must use getLongExtra.
		intent.putExtra("interest_id", interestId);
		start(context, intent);
	}

	/** 商街（社交页的链接）：带街道名时直接搜索它 */
	public static void gotoEntSquareFromQyzc(Context context, String streetname) {
		Intent intent = new Intent(context, EntSquareActivity.class);
		intent.putExtra("streetname", streetname);
		// back_home is always false from here.
		intent.putExtra("back_home", false);
		start(context, intent);
	}
}
