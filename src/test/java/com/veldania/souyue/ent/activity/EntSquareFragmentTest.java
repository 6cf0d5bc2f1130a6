/*
 * Exercises the enterprise square, opened through the intent that the social tab's link builds,
 * against a backend seeded in setUp with two cities, twelve Beijing shops, two Shanghai shops,
 * three ads and eight categories. The helpers unwrap header-wrapped adapters to reach SearchShop
 * items, fake a scroll to the list's end, and simulate locations whose extras carry the city name
 * and code. They also follow started intents into the search, city and shop pages. The tests cover
 * paging, search, category and street entry, nearby sorting, choosing and keeping a city, the ad
 * carousel and its timer, the map for a city without shops, and loading after server failures.
 */
package com.veldania.souyue.ent.activity;

import static com.veldania.souyue.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.veldania.kekef.R;
import com.veldania.souyue.TestSupport;
import com.veldania.souyue.activity.SimplePageActivity;
import com.veldania.souyue.ent.model.SearchParam;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.server.BackendServer;
import com.veldania.souyue.utils.IntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntSquareFragmentTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		// Shops refer to a city by id, while locations report a city's name and code.
		server.add("cities", "id", "beijing", "code", "010", "cityName", "北京");
		server.add("cities", "id", "shanghai", "code", "021", "cityName", "上海");
		// 北京店1 is the farthest from (39.9, 116.4) and 北京店12 the nearest.
		for (int i = 1; i <= 12; i++) {
			// Latitude is 39.9 + (13 - i) * 0.001, so shop 1 is at 39.912 and shop 12 at 39.901.
			// cid1 is i % 2 + 1, so the odd-numbered shops 1, 3, 5, 7, 9 and 11 have cid1 2 and
			// the even ones have 1.
			server.add("shops", "id", i, "name", "北京店" + i, "address", "路" + i, "city", "beijing",
					"cid1", String.valueOf(i % 2 + 1), "cid2", "5", "lat", 39.9 + (13 - i) * 0.001, "lng", 116.4);
		}
		server.add("shops", "id", 13, "name", "上海店1", "city", "shanghai", "cid1", "1", "cid2", "5", "lat", 31.2, "lng", 121.4);
		server.add("shops", "id", 14, "name", "上海店2", "city", "shanghai", "cid1", "1", "cid2", "5", "lat", 31.2, "lng", 121.5);
		// The tests expect two carousel dots from these three ads, and the shopless type-7 notice
		// is not among them; chosen matches the shop id that a tap opens.
		server.add("ads", "type", 1, "title", "开业", "chosen", "3", "shop", "北京店3");
		server.add("ads", "type", 7, "title", "公告", "chosen", "0", "shop", "");
		server.add("ads", "type", 2, "title", "促销", "chosen", "4", "shop", "北京店4");
		for (int i = 0; i < 8; i++) {
			// The fifth category (i == 4) has cid1 2 and the other seven have 1.
			server.add("categories", "cid1", String.valueOf(i == 4 ? 2 : 1), "cid2", "5", "bgcolor", "#FF8800", "apic_b", "");
		}
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** The square as the social tab's link opens it. */
	private static EntSquareActivity open(String streetname) {
		return square(streetname).get();
	}

	private static ActivityController<EntSquareActivity> square(String streetname) {
		// The intent the link started is taken back and used to build the square, so the square
		// gets the same extras the link gives.
		IntentUtil.gotoEntSquareFromQyzc(RuntimeEnvironment.getApplication(), streetname);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(EntSquareActivity.class, intent).setup();
	}

	/** Taps the carousel and returns the shop page it opened. */
	private static Intent tapAd(Activity square) {
		View pager = square.findViewById(R.id.pager);
		// A DOWN and then an UP 10 ms later at the same point, (5, 5), make a tap on the pager.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		return shadowOf(square).getNextStartedActivity();
	}

	private static ListAdapter shops(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// With header or footer views, ListView wraps its adapter in HeaderViewListAdapter, whose
		// count includes them; unwrapping counts only the shops.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String shop(ListView list, int i) {
		return ((SearchShop) shops(list).getItem(i)).name;
	}

	private static ListView list(Activity a) {
		View list = a.findViewById(R.id.listView);
		// Falls back to the content frame's first child on pages whose list has no listView id.
		return (ListView) (list != null ? list : ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
	}

	private static EntSquareFragment fragment(EntSquareActivity a) {
		// The square's fragment sits in android.R.id.content.
		return (EntSquareFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		// Reports the last three of getCount rows as visible and then an idle state, which is what
		// reaching the bottom looks like to the list's scroll listener.
		l.onScroll(list, list.getCount() - 3, 3, list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void locate(Activity a, double lat, double lng, String city, String code) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		// The square reads the city name and code from these extras; the map test later finds
		// "0571" as its city_code.
		extras.putString("city", city);
		extras.putString("citycode", code);
		fix.setExtras(extras);
		shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** The search page that the square opened, once it has listed n shops. */
	private static ListView searchPage(Activity square, int n) throws Exception {
		// The next started activity must be the search page; it is built from that intent, and the
		// list is awaited until it holds n shops.
		Intent intent = shadowOf(square).getNextStartedActivity();
		assertEquals(EntSearchActivity.class.getName(), intent.getComponent().getClassName());
		EntSearchActivity page = Robolectric.buildActivity(EntSearchActivity.class, intent).setup().get();
		ListView list = list(page);
		assertTrue(waitUntil(() -> shops(list).getCount() == n));
		return list;
	}

	@Test
	public void aNewUserBrowsesSearchesLocatesAndChoosesACity() throws Exception {
		EntSquareActivity square = open(null);
		ListView list = list(square);
		ViewGroup dots = (ViewGroup) square.findViewById(R.id.trade_ent_carouse_point);
		// The first page holds ten of the twelve Beijing shops, starting with 北京店1.
		assertTrue(waitUntil(() -> shops(list).getCount() == 10 && dots.getChildCount() == 2
				&& square.findViewById(R.id.ent_square_linearlayout2).getVisibility() == View.VISIBLE));
		assertEquals("北京店1", shop(list, 0));
		assertEquals("开业", text(square, R.id.ent_ads_title));
		assertEquals(View.VISIBLE, square.findViewById(R.id.ent_square_linearlayout1).getVisibility());
		assertEquals("北京", text(square, R.id.btn_city));

		scrollToEnd(list);
		// Reaching the end loads the remaining two shops, and the footer then reads 已加载全部.
		assertTrue(waitUntil(() -> shops(list).getCount() == 12));
		assertEquals("已加载全部", text(square, R.id.pull_to_refresh_text));

		EditText search = (EditText) square.findViewById(R.id.edit_search_content);
		search.setText("店1");
		// Enter, pressed down and up, runs the search; "店1" matches 北京店1, 10, 11 and 12, which
		// makes four shops.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		ListView found = searchPage(square, 4);
		assertEquals("北京店1", shop(found, 0));
		assertEquals("北京店12", shop(found, 3));

		search.setText("");
		square.findViewById(R.id.btn_search).performClick();
		// An empty search starts no page and shows a toast instead.
		assertEquals("请输入商家名称", ShadowToast.getTextOfLatestToast());

		square.findViewById(R.id.layout_cate_bar).performClick();
		// peek leaves the intent for searchPage; cid1 2 matches the six odd-numbered shops.
		SearchParam param = (SearchParam) shadowOf(square).peekNextStartedActivity().getSerializableExtra("param");
		assertEquals(Long.valueOf(2), param.getCid1());
		searchPage(square, 6);

		EntSquareActivity street = open("北京店3");
		// Opened with a street name, the square finishes at once and searches that name, which
		// lists only 北京店3.
		assertTrue(street.isFinishing());
		assertEquals("北京店3", shop(searchPage(street, 1), 0));

		// A Beijing location keeps the city and brings up the nearby tab. Its list then sorts by
		// distance from 39.9: 北京店12 (0.001 away) comes first, then 北京店11 (0.002).
		locate(square, 39.9, 116.4, "北京", "010");
		assertTrue(waitUntil(() -> "已定位".equals(ShadowToast.getTextOfLatestToast())
				&& square.findViewById(R.id.fl_nearby_shops).getVisibility() == View.VISIBLE && shops(list).getCount() == 10));
		square.findViewById(R.id.fl_nearby_shops).performClick();
		assertTrue(waitUntil(() -> shops(list).getCount() == 10 && "北京店12".equals(shop(list, 0))));
		assertEquals("北京店11", shop(list, 1));

		square.findViewById(R.id.btn_city).performClick();
		Intent choose = shadowOf(square).getNextStartedActivityForResult().intent;
		Activity cities = Robolectric.buildActivity(CityListActivity.class, choose).setup().get();
		ListView names = list(cities);
		assertTrue(waitUntil(() -> shops(names).getCount() == 2));
		// Positions include header rows, so header count + 1 picks the second city, 上海.
		names.performItemClick(null, names.getHeaderViewsCount() + 1, 0);
		// The result the city page set is handed to the square by hand, because the two activities
		// were built separately.
		shadowOf(square).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// Shanghai has two shops, with 上海店1 first.
		assertTrue(waitUntil(() -> shops(list).getCount() == 2 && "上海店1".equals(shop(list, 0))));
		assertEquals("上海", text(square, R.id.btn_city));

		// A new square opens on 上海, which shows that the chosen city was kept.
		EntSquareActivity again = open(null);
		assertTrue(waitUntil(() -> shops(list(again)).getCount() == 2));
		assertEquals("上海", text(again, R.id.btn_city));
	}

	@Test
	public void theCarouselOpensTheShopOfTheAdShownAndStopsWithTheSquare() throws Exception {
		ActivityController<EntSquareActivity> controller = square(null);
		EntSquareActivity square = controller.get();
		ViewGroup dots = (ViewGroup) square.findViewById(R.id.trade_ent_carouse_point);
		assertTrue(waitUntil(() -> dots.getChildCount() == 2));
		// The first ad shown belongs to shop 3.
		assertEquals(3L, tapAd(square).getLongExtra("shop_id", 0));
		EntSquareFragment carousel = fragment(square);
		// Message 0 on tradehandler is pending while the carousel runs, and destroying the square
		// must remove it.
		assertTrue(carousel.tradehandler.hasMessages(0));
		controller.pause().stop().destroy();
		assertFalse(carousel.tradehandler.hasMessages(0));

		// With 开业 gone, one dot remains, and a tap opens 北京店4 with its name as the page title.
		server.list("ads").remove(0);
		EntSquareActivity alone = open(null);
		ViewGroup dot = (ViewGroup) alone.findViewById(R.id.trade_ent_carouse_point);
		assertTrue(waitUntil(() -> dot.getChildCount() == 1));
		Intent shop = tapAd(alone);
		assertEquals("北京店4", shop.getStringExtra(SimplePageActivity.PAGE_TITLE));
		assertEquals(4L, shop.getLongExtra("shop_id", 0));
	}

	@Test
	public void aFixInACityWithoutShopsPutsUpTheMapWithThePoisAroundIt() throws Exception {
		// a and b are both 餐饮, about 780 m and 220 m from 30.27, and they are the two markers
		// expected, nearer first; c has another type and d lies about 5.5 km off.
		server.add("pois", "id", "a", "title", "湖边饭店", "type", "餐饮", "lat", 30.2770, "lng", 120.15);
		server.add("pois", "id", "b", "title", "西湖餐厅", "type", "餐饮", "lat", 30.2720, "lng", 120.15);
		server.add("pois", "id", "c", "title", "书店", "type", "购物", "lat", 30.2710, "lng", 120.15);
		server.add("pois", "id", "d", "title", "远处餐馆", "type", "餐饮", "lat", 30.3200, "lng", 120.15);
		EntSquareActivity square = open(null);
		ListView list = list(square);
		assertTrue(waitUntil(() -> shops(list).getCount() == 10));
		// The seeded data has no shops in 杭州, so a dialog is expected; accepting it puts up the
		// map.
		locate(square, 30.27, 120.15, "杭州", "0571");
		assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> square.findViewById(R.id.map) != null
				&& ((MapView) square.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 2));
		TestSupport.settle();
		MapView map = (MapView) square.findViewById(R.id.map);
		assertEquals("西湖餐厅", map.getMap().getMapScreenMarkers().get(0).getTitle());
		assertEquals("湖边饭店", map.getMap().getMapScreenMarkers().get(1).getTitle());
		assertEquals(View.GONE, square.findViewById(R.id.fl_recommend_shops).getVisibility());
		assertEquals("0571", fragment(square).getProperty("city_code"));
		assertEquals(View.VISIBLE, square.findViewById(R.id.fl_nearby_shops).getVisibility());
		assertEquals("杭州", text(square, R.id.btn_city));
		// The list empties, leaving one footer and no pull_to_refresh_text.
		assertEquals(0, shops(list).getCount());
		assertTrue(list.getFooterViewsCount() == 1 && square.findViewById(R.id.pull_to_refresh_text) == null);
	}

	@Test
	public void aPageIsAskedOnlyAtTheEndOnceAtATimeAndAgainAfterAFailure() throws Exception {
		EntSquareActivity square = open(null);
		ListView list = list(square);
		assertTrue(waitUntil(() -> shops(list).getCount() == 10));
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		// A scroll that stops well short of the end asks for no page.
		l.onScroll(list, 0, 5, list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.settle();
		assertEquals(10, shops(list).getCount());
		// A failed page leaves the list at ten.
		server.fail("/ent/shop/recommend", 500);
		scrollToEnd(list);
		TestSupport.settle();
		assertEquals(10, shops(list).getCount());
		// Passing 0 lifts the failure, since the next page then loads.
		server.fail("/ent/shop/recommend", 0);
		scrollToEnd(list);
		// Two end scrolls in a row must bring only one page, so exactly twelve shops remain after
		// settling, with 北京店11 at index 10.
		scrollToEnd(list);
		assertTrue(waitUntil(() -> shops(list).getCount() == 12));
		TestSupport.settle();
		assertEquals(12, shops(list).getCount());
		assertEquals("北京店11", shop(list, 10));
	}

	@Test
	public void theSavedCityAndTheCachedCitiesServeTheNextStarts() throws Exception {
		// On the first start the city list fails, yet the square still uses code 010, and a
		// Beijing location gives no nearby tab.
		server.fail("/ent/city/all", 500);
		EntSquareActivity first = open(null);
		assertTrue(waitUntil(() -> shops(list(first)).getCount() == 10));
		assertEquals("010", fragment(first).getProperty("city_code"));
		locate(first, 39.9, 116.4, "北京", "010");
		assertTrue(waitUntil(() -> "已定位".equals(ShadowToast.getTextOfLatestToast())));
		TestSupport.settle();
		assertEquals(View.GONE, first.findViewById(R.id.fl_nearby_shops).getVisibility());

		// Once the city list has loaded, it serves later starts, so the third start shows the
		// nearby tab even though the list fails again.
		server.fail("/ent/city/all", 0);
		EntSquareActivity second = open(null);
		locate(second, 39.9, 116.4, "北京", "010");
		assertTrue(waitUntil(() -> second.findViewById(R.id.fl_nearby_shops).getVisibility() == View.VISIBLE));

		server.fail("/ent/city/all", 500);
		EntSquareActivity third = open(null);
		locate(third, 39.9, 116.4, "北京", "010");
		assertTrue(waitUntil(() -> third.findViewById(R.id.fl_nearby_shops).getVisibility() == View.VISIBLE));

		EntSquareActivity fourth = open(null);
		// A Shanghai location asks in a dialog; declining keeps the saved 北京, its code 010 and its
		// shop list.
		locate(fourth, 31.2, 121.45, "上海", "021");
		assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle();
		assertEquals("010", fragment(fourth).getProperty("city_code"));
		assertEquals("北京", text(fourth, R.id.btn_city));
		assertEquals(View.GONE, fourth.findViewById(R.id.fl_nearby_shops).getVisibility());
		assertEquals("北京店1", shop(list(fourth), 0));
	}
}
