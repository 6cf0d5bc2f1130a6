/*
 * Robolectric tests that host TradeWebFragment in NewHomeActivity and drive its CustomWebView
 * through ShadowWebView and the page's JavaScript bridge. They check the delayed first load and
 * token cookie, address changes and the error-view retry, intercepted schemes, the restored
 * address after recreation, and the activities that bridge clicks start. host() must run first in
 * each test, since web() and click() read the controller and webView fields it sets.
 */
package com.veldania.souyue.trade.fragment;

import static com.veldania.souyue.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.veldania.kekef.R;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.SimplePageActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.trade.util.MapLocationManager;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TradeWebFragmentTest {
	static final String MALL = "http://mall.shop.example/ptmall/yuemall/m/index";

	/**
	 * Set by host(); after controller.recreate() the fragment and webView must be fetched again,
	 * because the old ones belong to the destroyed activity.
	 */
	private ActivityController<NewHomeActivity> controller;
	private TradeWebFragment fragment;
	private CustomWebView webView;

	@Before
	public void setUp() {
		// Resets the location singleton so listeners registered in an earlier test do not carry
		// over; the card test counts listener registrations.
		MapLocationManager.INSTANCE = null;
	}

	private void host(String url) {
		controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
		fragment = TradeWebFragment.getIntance(url);
		// The tag "web" is how the recreate test finds the restored fragment.
		controller.get().getSupportFragmentManager().beginTransaction().add(R.id.home_content, fragment, "web").commit();
		// Runs the commit now, so getView() below is not null.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		webView = (CustomWebView) fragment.getView().findViewById(R.id.webView);
	}

	private ShadowWebView web() {
		return shadowOf(webView);
	}

	/** Clicks in the page as its JavaScript would, and returns the page that opened. */
	private Intent click(String json) {
		((JavascriptInterface) web().getJavascriptInterface("JavascriptInterface")).onJSClick(json);
		// Lets anything the callback posted to the main thread run before the started activity is
		// read.
		ShadowLooper.idleMainLooper();
		// Takes the started intent off the queue, so the next call sees only later starts; null
		// when none started.
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void theWebTabLoadsItsUrlWithCookiesAndRetriesAfterAnError() {
		// Token t1 is what the cookie assertion below expects.
		signIn(1, "u1", "", "t1", "0");
		host(MALL);
		// The first load comes 200 ms after hosting: at 199 ms nothing has loaded, and one more
		// millisecond loads MALL.
		ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
		assertNull(web().getLastLoadedUrl());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(MALL, web().getLastLoadedUrl());
		assertEquals("token=t1", CookieManager.getInstance().getCookie(MALL));

		String other = "http://m.portal.example/news";
		// setUrl loads at once, without the 200 ms wait.
		fragment.setUrl(other);
		assertEquals(other, web().getLastLoadedUrl());

		WebViewClient client = web().getWebViewClient();
		// A plain http link is loaded inside the same web view.
		client.shouldOverrideUrlLoading(webView, "http://mall.shop.example/item/1");
		assertEquals("http://mall.shop.example/item/1", web().getLastLoadedUrl());
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", "http://mall.shop.example/item/1");
		View error = fragment.getView().findViewById(R.id.tv_load_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		// Retrying reloads the address last given by setUrl, not the link that failed, and hides
		// the error view again.
		error.performClick();
		assertEquals(other, web().getLastLoadedUrl());
		assertEquals(View.GONE, error.getVisibility());

		// A tel: link is handled outside: true is returned, a dial ACTION_VIEW intent starts, and
		// the page stays.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
		Intent dial = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals(other, web().getLastLoadedUrl());

		// With activity checking on, starting an intent that nothing resolves throws; the ctrip:
		// link must still return true without throwing and leave the page unchanged.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "ctrip://hotel/1"));
		assertEquals(other, web().getLastLoadedUrl());
	}

	@Test
	public void aRecreatedWebTabLoadsTheAddressItHad() {
		host(MALL);
		String other = "http://m.portal.example/news";
		fragment.setUrl(other);
		controller.recreate();
		fragment = (TradeWebFragment) controller.get().getSupportFragmentManager().findFragmentByTag("web");
		webView = (CustomWebView) fragment.getView().findViewById(R.id.webView);
		// The restored fragment also waits 200 ms, then loads the address set before recreation
		// rather than MALL.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(other, web().getLastLoadedUrl());
	}

	@Test
	public void nativeCardClicksAskForASignInOrOpenTheirPages() {
		host(MALL);
		LocationManager device = (LocationManager) controller.get().getSystemService(Activity.LOCATION_SERVICE);
		// Baseline count of location listeners, compared after each card click.
		int listeners = shadowOf(device).getLocationUpdateListeners().size();
		// Signed out, a native card click opens the sign-in page (from "card") and registers no
		// location listener.
		Intent login = click("{\"category\":\"nativecard\",\"pagename\":\"clock\"}");
		assertEquals(SimplePageActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("card", login.getStringExtra("from"));
		assertEquals(listeners, shadowOf(device).getLocationUpdateListeners().size());

		signIn(1, "u1", "Zhang", "t1", "1");
		// Lets the activity resume again after sign-in, before the next click.
		controller.pause().resume();
		Intent card = click("{\"category\":\"nativecard\",\"pagename\":\"clock\"}");
		assertEquals("名片", card.getStringExtra(SimplePageActivity.PAGE_TITLE));
		assertEquals(R.anim.left_in, shadowOf(controller.get()).getPendingTransitionEnterAnimationResourceId());
		// The clock card opens with the left_in animation and adds exactly one location listener.
		assertEquals(listeners + 1, shadowOf(device).getLocationUpdateListeners().size());

		Intent approval = click("{\"category\":\"nativecard\",\"pagename\":\"ApprovalProcess\"}");
		assertEquals("审批", approval.getStringExtra(SimplePageActivity.PAGE_TITLE));
		// Each click starts exactly one activity.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void pageClicksOpenTheWebPageOrTheGroupAndReloadOnReturn() {
		host(MALL);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Moves the web view off MALL so the reload on return can be seen.
		web().getWebViewClient().shouldOverrideUrlLoading(webView, "http://mall.shop.example/item/1");
		Intent browser = click("{\"category\":\"browser\",\"url\":\"http://m.portal.example/a\"}");
		assertEquals(WebSrcViewActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://m.portal.example/a", browser.getStringExtra(WebSrcViewActivity.PAGE_URL));
		controller.pause().resume();
		// Coming back reloads the hosted MALL address, not the item page.
		assertEquals(MALL, web().getLastLoadedUrl());

		Intent group = click("{\"category\":\"group\",\"groupId\":\"42\"}");
		// The group id arrives as the string "42" in the JSON and leaves as the long extra 42.
		assertEquals(42L, group.getLongExtra("groupId", 0));

		// Another category, here "news", opens the web page activity with its url and title.
		Intent other = click("{\"category\":\"news\",\"url\":\"http://m.portal.example/b\",\"title\":\"B\"}");
		assertEquals("http://m.portal.example/b", other.getStringExtra(WebSrcViewActivity.PAGE_URL));
		assertEquals("B", other.getStringExtra(WebSrcViewActivity.PAGE_TITLE));
	}
}
