/*
 * Drives the home activity's tabs under Robolectric against a fresh backend per test. launch
 * builds and settles the activity, tap clicks a tab and settles, and page returns the single
 * visible child of home_content, which each assertion then inspects. signInWithEnterprise stores a
 * user and an enterprise record whose home is HOME, which turns the home tab into a web page and
 * shows the share button. share opens that button's dialog, clicks a channel by label and returns
 * whatever activity the click started.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.signIn;
import static com.veldania.souyue.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.server.BackendServer;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.MapLocationManager;
import com.veldania.souyue.trade.util.MapLocationManagerTest;
import com.veldania.souyue.trade.util.TradeHomeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
	/**
	 * The share URL takes keyword=acme from k and md5=5f3e9a from m of this URL.
	 */
	static final String HOME = "http://m.portal.example/qyzc/home?k=acme&m=5f3e9a&t=1";
	private BackendServer server;
	private NewHomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
		// Clears the static MapLocationManager instance so a test does not reuse one from an
		// earlier test.
		MapLocationManager.INSTANCE = null;
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	private void launch() throws Exception {
		home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
		settle();
	}

	private void tap(int tab) throws Exception {
		home.findViewById(tab).performClick();
		settle();
	}

	/** The page the home content shows now: the one child of home_content that is visible. */
	private View page() {
		ViewGroup content = (ViewGroup) home.findViewById(R.id.home_content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				// A second visible child fails with the message "one page at a time".
				assertEquals("one page at a time", null, shown);
				shown = content.getChildAt(i);
			}
		}
		// Null when no child is visible, so callers then throw on findViewById.
		return shown;
	}

	private String webUrl() {
		// The last URL that was loaded into the visible page's webView, as Robolectric's shadow
		// records it.
		return shadowOf((WebView) page().findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private void signInWithEnterprise() {
		// User 7 is stored locally, and the server knows token t7 with an enterprise at HOME,
		// keyword acme and srpid s9.
		signIn(7, "boss", "王五", "t7", "1");
		server.add("users", "token", "t7");
		server.add("userEnterprises", "token", "t7", "url", HOME, "logo", "", "company", "Acme", "keyword", "acme", "srpid", "s9");
	}

	@Test
	public void theTabsShowTheirPages() throws Exception {
		server.add("newsChannels", "title", "财经");
		server.add("newsChannels", "title", "科技");
		launch();
		// Without a sign-in, the home tab shows the hg_enter_enterprise page and no web view.
		assEnterprisePage(false);

		tap(R.id.tab_socially);
		assertEquals("社交", home.getTitle());
		assertTrue(page().findViewById(R.id.trade_mysocially_gridview) != null);
		tap(R.id.tab_mall);
		assertEquals("商城", home.getTitle());
		assertEquals("http://mall.shop.example/ptmall/yuemall/m/index", webUrl());
		tap(R.id.tab_msg);
		assertEquals("消息", home.getTitle());
		tap(R.id.tab_news);
		assertEquals("要闻", home.getTitle());
		ListView channels = (ListView) page().findViewById(R.id.news_channels);
		assertEquals(2, channels.getAdapter().getCount());
		// Channels keep the order they were added, so item 1 is 科技.
		assertEquals("科技", channels.getAdapter().getItem(1));
		tap(R.id.tab_home);
		assEnterprisePage(false);
	}

	@Test
	public void aHelpersFirstSwitchToTheSocialTabAddsItOnce() throws Exception {
		launch();
		ViewGroup content = (ViewGroup) home.findViewById(R.id.home_content);
		int pages = content.getChildCount();
		// Switching to the social tab through the helper should append exactly one new page to
		// home_content and make it the visible one.
		TradeHomeHelper.getInstance(home).showCurrentFragment(TradeHomeHelper.NAV_SOCIAL);
		settle();
		assertEquals(pages + 1, content.getChildCount());
		View social = content.getChildAt(pages);
		assertEquals(View.VISIBLE, social.getVisibility());
		assertTrue(social.findViewById(R.id.trade_mysocially_gridview) != null);
		StringWriter dump = new StringWriter();
		home.getSupportFragmentManager().dump("", null, new PrintWriter(dump), null);
		// Keeps the dump text after "Added Fragments:" up to the first line that starts without
		// whitespace, which is that section alone.
		String added = dump.toString().split("Added Fragments:")[1].split("\\n\\S")[0];
		assertEquals("the first helper's social page and this one's, once each", 2,
				added.split("TradeSociallyFragment\\{", -1).length - 1);
	}

	@Test
	public void theLocatedCityPicksTheSocialTabsHotItems() throws Exception {
		server.add("hotItems", "city", "北京", "id", "h1", "name", "京1");
		server.add("hotItems", "city", "上海", "id", "s1", "name", "沪1");
		launch();
		// A network location near Beijing; the social tab should then show 北京 on its city button
		// and the Beijing item 京1 rather than 沪1.
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(MapLocationManagerTest.fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, "靠近X路"));
		settle();
		tap(R.id.tab_socially);
		GridView hot = (GridView) page().findViewById(R.id.trade_socially_tcrm_gview);
		// The hot-item grid gets its adapter asynchronously.
		assertTrue(waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0));
		assertEquals("北京", ((TextView) page().findViewById(R.id.qyzc_city_btn)).getText().toString());
		assertEquals("京1", ((TextView) hot.getAdapter().getView(0, null, hot)).getText().toString());
	}

	private void assEnterprisePage(boolean enterprise) {
		// Exactly one of the two is expected: a webView for the enterprise home,
		// hg_enter_enterprise otherwise.
		assertEquals(enterprise, page().findViewById(R.id.webView) != null);
		assertEquals(!enterprise, page().findViewById(R.id.hg_enter_enterprise) != null);
	}

	@Test
	public void theHomeTabTurnsBetweenTheEnterpriseHomeAndTheNotSignedInPage() throws Exception {
		signInWithEnterprise();
		launch();
		// The enterprise record arrives after launch, so the test waits for the web view before
		// settling.
		assertTrue(waitUntil(() -> page().findViewById(R.id.webView) != null));
		settle();
		assertEquals(HOME, webUrl());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_share).getVisibility());

		// A tap on the home tab while it is shown turns it to the other page, and a second tap
		// turns it back.
		tap(R.id.tab_home);
		assEnterprisePage(false);
		tap(R.id.tab_home);
		assEnterprisePage(true);
		tap(R.id.tab_socially);
		// The share button is shown only on the home tab.
		assertEquals(View.GONE, home.findViewById(R.id.home_share).getVisibility());
	}

	/** Picks a channel in the share dialog of the enterprise home and returns what it started. */
	private Intent share(String channel) throws Exception {
		home.findViewById(R.id.home_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Labels must match exactly; if none matches, nothing is clicked and the call returns
			// the next started activity, if any.
			if (channel.equals(items.getAdapter().getItem(i))) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		settle();
		// getNextStartedActivity removes the intent it returns, so each share sees only what its
		// own click started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theEnterpriseHomeIsSharedOnEachChannel() throws Exception {
		signInWithEnterprise();
		launch();
		assertTrue(waitUntil(() -> home.findViewById(R.id.home_share).getVisibility() == View.VISIBLE));
		// Built from HOME: keyword from k, srpId s9, typeid 69, md5 from m, then the app name.
		String shareUrl = TradeUrlConfig.QYZC_HOMEPAGE_SHARE_URL + "?keyword=acme&srpId=s9&typeid=69&md5=5f3e9a&appname=" + TradeUrlConfig.IGID;

		// With external storage not mounted, email starts nothing and shows the sdcard_exist
		// toast; once MEDIA_MOUNTED is set, it sends.
		assertEquals(null, share("邮箱"));
		assertEquals(home.getString(R.string.sdcard_exist), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Intent mail = share("邮箱");
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(shareUrl));

		Intent im = share("IM");
		assertEquals(IMShareActivity.class.getName(), im.getComponent().getClassName());
		// Checks that the manifest declares IMShareActivity, so the intent resolves.
		assertTrue(home.getPackageManager().resolveActivity(im, 0) != null);
		assertEquals(102, im.getIntExtra("fromWhere", 0));
		assertEquals(shareUrl, ((Posts) im.getSerializableExtra("Posts")).getUrl());

		String[] channels = { "微信", "朋友圈", "微博", "QQ", "QQ空间" };
		// Parallel to channels; WeChat and Moments both go to com.tencent.mm. The package may be
		// set on the component or on the intent, so both are checked.
		String[] apps = { "com.tencent.mm", "com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq", "com.qzone" };
		for (int i = 0; i < channels.length; i++) {
			Intent send = share(channels[i]);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(apps[i], send.getComponent() != null ? send.getComponent().getPackageName() : send.getPackage());
		}

		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a WeChat share starts nothing and shows the nonetworkerror
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(null, share("微信"));
		assertEquals(home.getString(R.string.nonetworkerror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theShareUrlTakesKeywordAndMd5FromTheHomeUrl() {
		assertEquals(TradeUrlConfig.QYZC_HOMEPAGE_SHARE_URL + "?keyword=acme&srpId=s9&typeid=69&md5=5f3e9a&appname="
				+ TradeUrlConfig.IGID, TradeHomeHelper.comparyHomeShareUrl(HOME, "s9"));
		try {
			// Expected to throw ArrayIndexOutOfBoundsException when the URL has no k= parameter;
			// returning normally reaches the AssertionError.
			TradeHomeHelper.comparyHomeShareUrl("http://m.portal.example/qyzc/home", "s9");
			throw new AssertionError("a URL without k= has no share URL");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
