/*
 * Static navigation helpers: each one builds an intent and starts a page. The city list and the
 * shop search open real activities. The circle, category, shop home, activity and card helpers
 * open SimplePageActivity, which only lists the extras it receives. Only the city list is started
 * for a result, with request code 200. The class also offers getters for the static mall_id and
 * keyword, plus toast and screen-width shortcuts.
 */
package com.veldania.souyue.ent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veldania.souyue.activity.SimplePageActivity;
import com.veldania.souyue.ent.activity.CityListActivity;
import com.veldania.souyue.ent.activity.EntSearchActivity;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.utils.IntentUtil;

/**
 * The enterprise and circle pages' navigation.
 */
public class UIHelper {

	/** The circle's home page, which lies outside the app: a plain page with its arguments. */
	public static void showCircleIndex(Context context, String srpId, String keyword, String title, String image, String from) {
		// The page lists every extra, its own title key included, one line each; a null value
		// shows as null.
		Intent intent = SimplePageActivity.intent(context, title);
		intent.putExtra("srpId", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("image", image);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * Static state shared across the app, read through the getters below.
	 */
	private static long mall_id;
	private static String keyword;

	public static long getMall_id() {
		return mall_id;
	}

	public static String getKeyword() {
		return keyword;
	}

	public static void startHome(Activity activity) {
		IntentUtil.goHomeSouyue(activity);
	}

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int getScreenWidth(Activity activity) {
		// Width in pixels from the current display metrics.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** 城市列表，选中的城市（extra "city"）以 requestCode 200 返回 */
	public static void showCityList(Activity activity, String locationCityCode, String locationCityName) {
		Intent intent = new Intent(activity, CityListActivity.class);
		intent.putExtra("city_code", locationCityCode);
		intent.putExtra("city_name", locationCityName);
		// The caller's onActivityResult must match code 200. CityListActivity answers with
		// RESULT_OK and the City under "city".
		activity.startActivityForResult(intent, 200);
	}

	/** 搜索商家：列出符合 param 的商家 */
	public static void showEntSearch(Activity activity, SearchParam param, String locationCityCode, String locationCityName) {
		Intent intent = new Intent(activity, EntSearchActivity.class);
		// EntSearchActivity reads the param under "param" and requires it.
		intent.putExtra("param", param);
		intent.putExtra("city_code", locationCityCode);
		intent.putExtra("city_name", locationCityName);
		activity.startActivity(intent);
	}

	/** 以下页面的内容在应用之外：显示传入参数的普通页面 */
	public static void showShopCategoryList(Activity activity, SearchParam param, String locationCityCode, String locationCityName) {
		Intent intent = SimplePageActivity.intent(activity, "全部分类");
		// Only the param's city is passed on, not the whole param.
		intent.putExtra("city", param.getCity());
		intent.putExtra("city_code", locationCityCode);
		intent.putExtra("city_name", locationCityName);
		activity.startActivity(intent);
	}

	public static void showEntHomeFromSouyue(Activity activity, String shopName, long shopId, boolean fromSouyue) {
		Intent intent = SimplePageActivity.intent(activity, shopName);
		intent.putExtra("shop_id", shopId);
		intent.putExtra("from_souyue", fromSouyue);
		activity.startActivity(intent);
	}

	public static void showSquareAct(Activity activity, long topicId, SearchParam param) {
		Intent intent = SimplePageActivity.intent(activity, "活动");
		intent.putExtra("topic_id", topicId);
		// As above, only the city is taken from param.
		intent.putExtra("city", param.getCity());
		activity.startActivity(intent);
	}

	public static void showCardFromSquare(Activity activity, long mallId, String keyword, Card.CardColor color, String from) {
		Intent intent = SimplePageActivity.intent(activity, keyword);
		intent.putExtra("mall_id", mallId);
		// The color is passed by its enum name, such as DEFAULT; a null color throws here.
		intent.putExtra("color", color.name());
		intent.putExtra("from", from);
		activity.startActivity(intent);
	}
}
