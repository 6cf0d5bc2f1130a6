/*
 * Hosts TradeSociallyFragment alone against a local BackendServer, with a stored city set before
 * each test. It checks the tcrm grid built from hotItems records and the tjqz grid built from
 * circles records, including their counts, padding and show-all panels. It also checks the link
 * guide, the carousel ads, the my-circle row with its manage link, picking and keeping a city, and
 * the retry texts shown on failed requests. Taps are read back from the started-activity queue,
 * and show-all pages are opened in EnterPriseCommonActivity.
 */
package com.veldania.souyue.trade.fragment;

import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.signIn;
import static com.veldania.souyue.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldania.kekef.R;
import com.veldania.souyue.activity.MySubscribeListActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.server.BackendServer;
import com.veldania.souyue.trade.activity.EnterPriseCommonActivity;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.utils.SYSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TradeSociallyFragmentTest {
	private BackendServer server;
	private View root;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		// The city button is expected to show this value without its last character, which is also
		// the city value on the seeded hot items.
		SYSharedPreferences.getInstance().putString("KEY_CITY", "北京市");
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Hosts the tab alone: NewHomeActivity would run its own copy, asking the same URLs at once. */
	private void start() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TradeSociallyFragment fragment = new TradeSociallyFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		root = fragment.getView();
	}

	private <T extends View> T v(int id) {
		return root.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	private int count(int grid) {
		GridView g = v(grid);
		// Returns -1 while no adapter is set, so loaded() treats the grid as not yet filled.
		return g.getAdapter() == null ? -1 : g.getAdapter().getCount();
	}

	private String cell(int grid, int i) {
		GridView g = v(grid);
		// A null convertView makes the adapter build a fresh cell, whose text is read directly.
		return ((TextView) g.getAdapter().getView(i, null, g)).getText().toString();
	}

	/** The links view, once the link guide has answered. */
	private ViewGroup links() {
		ViewGroup layout = v(R.id.interest_layout);
		// interest_layout holds two children until the link guide answers; the links view is then
		// the last child.
		return layout.getChildCount() > 2 ? (ViewGroup) layout.getChildAt(layout.getChildCount() - 1) : null;
	}

	private TextView myCircle(int i) {
		// The grid's first child is a row, and its children are the circle cells.
		return (TextView) ((ViewGroup) ((ViewGroup) v(R.id.trade_mysocially_gridview)).getChildAt(0)).getChildAt(i);
	}

	private Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void pickCity(int position) {
		v(R.id.qyzc_city_layout).performClick();
		ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The position doubles as the row id in the click on the popup's city list.
		cities.performItemClick(null, position, position);
	}

	private ListView hosted(Intent intent, int rows) throws Exception {
		EnterPriseCommonActivity page = Robolectric.buildActivity(EnterPriseCommonActivity.class, intent).setup().get();
		// The list is the first child of the fragment view placed in common_content.
		ListView list = (ListView) ((ViewGroup) page.getSupportFragmentManager().findFragmentById(R.id.common_content).getView()).getChildAt(0);
		assertTrue(waitUntil(() -> list.getCount() == rows));
		return list;
	}

	/**
	 * Circles get ids "10"+i, so circle 2 is 102; hot items go to the seeded city plus one in
	 * another city; five links with street names and URLs.
	 */
	private void seed(int circles, int hot) {
		for (int i = 1; i <= circles; i++) {
			server.add("circles", "id", "10" + i, "name", "圈" + i);
		}
		for (int i = 1; i <= hot; i++) {
			server.add("hotItems", "city", "北京", "id", "h" + i, "name", "京" + i);
		}
		server.add("hotItems", "city", "上海", "id", "s1", "name", "沪1");
		for (int i = 1; i <= 5; i++) {
			server.add("links", "id", "" + i, "title", "L" + i, "streetname", "街" + i, "neturl", "http://m.portal.example/n" + i);
		}
	}

	private boolean loaded() {
		return count(R.id.trade_socially_tcrm_gview) > 0 && count(R.id.trade_socially_tjqz_gview) > 0 && links() != null;
	}

	@Test
	public void aNewUserSeesTheTabAndItsTapsOpenTheirPages() throws Exception {
		seed(6, 3);
		server.add("carouselAds", "type", "2", "title", "Ad1", "url", "http://m.portal.example/a1");
		server.add("carouselAds", "type", "2", "title", "Ad2", "url", "http://m.portal.example/a2");
		server.add("topics", "title", "专题1");
		start();
		ViewFlipper ads = v(R.id.carousel_flipper);
		assertTrue(waitUntil(() -> loaded() && ads.getChildCount() == 2));

		assertEquals("北京", text(R.id.qyzc_city_btn));
		// Three hot items fill a four-cell grid with one blank cell, the label shows the real
		// count "(3)", and the show-all panel is visible.
		assertEquals(4, count(R.id.trade_socially_tcrm_gview));
		assertEquals("京3", cell(R.id.trade_socially_tcrm_gview, 2));
		assertEquals("", cell(R.id.trade_socially_tcrm_gview, 3));
		assertEquals("(3)", text(R.id.trade_tcrm_count));
		assertEquals(View.VISIBLE, v(R.id.socially_tcrm_showall_panel).getVisibility());
		// With 6 circles the grid shows 4 cells while the label shows "(6)".
		assertEquals(4, count(R.id.trade_socially_tjqz_gview));
		assertEquals("(6)", text(R.id.trade_tjqz_count));
		assertEquals(View.VISIBLE, v(R.id.socially_tjqz_showall_panel).getVisibility());
		assertEquals(5, links().getChildCount());
		assertEquals("Ad1", ((TextView) ads.getChildAt(0)).getText().toString());
		// With nobody signed in, the first my-circle cell shows the placeholder text and the
		// manage link is hidden.
		assertEquals("中搜人", myCircle(0).getText().toString());
		assertEquals(View.GONE, v(R.id.manager_txt).getVisibility());

		((GridView) v(R.id.trade_socially_tcrm_gview)).performItemClick(null, 0, 0);
		// Tapping the first hot item opens a web page whose URL carries the item id h1 as ac.
		assertTrue(next().getStringExtra(WebSrcViewActivity.PAGE_URL).contains("?ac=h1&"));
		((GridView) v(R.id.trade_socially_tjqz_gview)).performItemClick(null, 1, 1);
		// The circle at position 1 is id "102", passed on as the long interest_id.
		assertEquals(102L, next().getLongExtra("interest_id", 0));
		links().getChildAt(1).performClick();
		assertEquals("街2", next().getStringExtra("streetname"));
		links().getChildAt(3).performClick();
		assertEquals("http://m.portal.example/n4", next().getStringExtra(WebSrcViewActivity.PAGE_URL));
		myCircle(0).performClick();
		assertEquals(MySubscribeListActivity.class.getName(), next().getComponent().getClassName());

		v(R.id.socially_tjqz_showall_panel).performClick();
		// The show-all page lists all 6 circles, with the sixth at index 5.
		assertEquals("圈6", hosted(next(), 6).getItemAtPosition(5));
		v(R.id.trade_socially_lshg).performClick();
		assertEquals("专题1", hosted(next(), 1).getItemAtPosition(0));
	}

	@Test
	public void aChosenCityWithOneItemShowsItAloneAndIsKept() throws Exception {
		seed(6, 3);
		start();
		assertTrue(waitUntil(this::loaded));
		// Picking the second city loads that city's single item, which fills the grid alone with
		// no padding, on a white background and with no show-all panel.
		pickCity(1);
		assertTrue(waitUntil(() -> count(R.id.trade_socially_tcrm_gview) == 1));
		assertEquals("沪1", cell(R.id.trade_socially_tcrm_gview, 0));
		assertEquals(Color.WHITE, ((ColorDrawable) v(R.id.trade_socially_tcrm_gview).getBackground()).getColor());
		assertEquals(View.GONE, v(R.id.socially_tcrm_showall_panel).getVisibility());
		// The chosen city is kept under city_name in TradeSharedPreferences.
		assertEquals("上海", TradeSharedPreferences.getInstance().getString("city_name", ""));

		// A fresh copy of the tab must open on the kept city rather than the one seeded in setUp.
		start();
		assertTrue(waitUntil(() -> count(R.id.trade_socially_tcrm_gview) == 1));
		assertEquals("上海", text(R.id.qyzc_city_btn));
	}

	@Test
	public void threeItemsArePaddedAndThePadOpensNothing() throws Exception {
		seed(3, 3);
		start();
		assertTrue(waitUntil(this::loaded));
		// With 3 circles the fourth cell is a blank pad, the label shows "(3)" and the show-all
		// panel is hidden.
		assertEquals("", cell(R.id.trade_socially_tjqz_gview, 3));
		assertEquals("(3)", text(R.id.trade_tjqz_count));
		assertEquals(View.GONE, v(R.id.socially_tjqz_showall_panel).getVisibility());
		((GridView) v(R.id.trade_socially_tjqz_gview)).performItemClick(null, 3, 3);
		((GridView) v(R.id.trade_socially_tcrm_gview)).performItemClick(null, 3, 3);
		// Tapping the pad cell in either grid must start no activity.
		assertNull(next());
	}

	@Test
	public void myInterestsShowWithTheManageLinkAndNoneShowThePlaceholder() throws Exception {
		server.add("users", "token", "t1");
		server.add("users", "token", "t2");
		// Only t1 has an interest, of category srp with keyword A.
		server.add("interests", "token", "t1", "title", "兴趣A", "category", "srp", "keyword", "A");
		signIn(1, "u1", "Name", "t1", "1");
		start();
		assertTrue(waitUntil(() -> "兴趣A".equals(myCircle(0).getText().toString())));
		assertEquals(View.VISIBLE, v(R.id.manager_txt).getVisibility());
		v(R.id.manager_txt).performClick();
		// The manage link opens a page with nav_index 0.
		assertEquals(0, next().getIntExtra("nav_index", -1));
		myCircle(0).performClick();
		assertEquals("A", next().getStringExtra("keyword"));

		signIn(2, "u2", "Name", "t2", "1");
		// This broadcast makes the tab reload for the newly signed-in t2, who has no interests, so
		// the placeholder returns and the manage link hides.
		LocalBroadcastManager.getInstance(root.getContext()).sendBroadcast(new Intent("com.qiyezhichuang.recommendaction"));
		assertTrue(waitUntil(() -> "中搜人".equals(myCircle(0).getText().toString())));
		assertEquals(View.GONE, v(R.id.manager_txt).getVisibility());
	}

	@Test
	public void failedRequestsShowTheirRetryTexts() throws Exception {
		seed(6, 3);
		// With the link guide failing, ksdh_loading_txt shows; tapping interest_layout retries
		// once the path is restored.
		server.fail("/qyzc/linkGuide.groovy", 500);
		start();
		assertTrue(waitUntil(() -> v(R.id.ksdh_loading_txt).getVisibility() == View.VISIBLE
				&& count(R.id.trade_socially_tjqz_gview) > 0));
		server.fail("/qyzc/linkGuide.groovy", 0);
		v(R.id.interest_layout).performClick();
		assertTrue(waitUntil(() -> links() != null && links().getChildCount() == 5));
		assertEquals(View.GONE, v(R.id.ksdh_loading_txt).getVisibility());

		server.fail("/qyzc/hotItems.groovy", 500);
		pickCity(1);
		assertTrue(waitUntil(() -> v(R.id.loading_text).getVisibility() == View.VISIBLE));
		// A failed hot-item load for the picked city shows the load_retry text.
		assertEquals(root.getContext().getString(R.string.load_retry), text(R.id.loading_text));
		settle();
		// The grid keeps its four earlier cells after the failed reload.
		assertEquals(4, count(R.id.trade_socially_tcrm_gview));
	}
}
