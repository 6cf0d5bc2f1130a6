/*
 * Hosts NoLoginHomePageFragment alone in a plain FragmentActivity against a local BackendServer
 * and checks its four sections: entered enterprises, recommended companies, followed stores and
 * category products. For a user signed in with type "1" it also checks the followed-enterprise row
 * and the enterprise card. Grids are read cell by cell, taps are read back from the
 * started-activity queue, and "more" links are followed into EnterPriseCommonActivity to read the
 * whole list. Failed requests must show retry texts, and tapping them reloads their sections.
 */
package com.veldania.souyue.trade.fragment;

import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.signIn;
import static com.veldania.souyue.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.server.BackendServer;
import com.veldania.souyue.trade.activity.EnterPriseCommonActivity;
import com.veldania.souyue.trade.model.UserEnterpriseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoLoginHomePageFragmentTest {
	/**
	 * The four loading spinners; once all are hidden, host() takes the first loads as finished.
	 */
	private static final int[] SPINNERS = {R.id.iv_enter_enterprise, R.id.iv_recomm_company, R.id.iv_attention_store,
			R.id.iv_category_products};
	private BackendServer server;
	private ActivityController<FragmentActivity> controller;
	private NoLoginHomePageFragment fragment;
	private View root;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start();
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/**
	 * Seeds 10 enterprises, 9 companies, 2 shops and 3 products in mall yuemall, plus one product
	 * in othermall that must not be shown.
	 */
	private void fill() {
		for (int i = 0; i < 10; i++) {
			server.add("enterprises", "ei_name", "E" + i, "srpid", "s" + i);
		}
		for (int i = 0; i < 9; i++) {
			server.add("companies", "com_name", "C" + i, "srpid", "c" + i);
		}
		for (int i = 0; i < 2; i++) {
			server.add("shops", "mallid", "yuemall", "id", "shop" + i, "name", "S" + i);
		}
		for (int i = 0; i < 3; i++) {
			server.add("products", "mallid", "yuemall", "id", "p" + i, "name", "P" + i);
		}
		server.add("products", "mallid", "othermall", "id", "x", "name", "X");
	}

	/** Hosts the page alone: NewHomeActivity would run its own copy, asking the same URLs at once. */
	private void host() throws Exception {
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		fragment = new NoLoginHomePageFragment();
		// Adding into the activity's content view gives the fragment a real parent, so getView()
		// is laid out in the window.
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		root = fragment.getView();
		// waitUntil returns false on timeout, which fails here instead of letting later checks
		// read half-loaded grids.
		assertTrue(waitUntil(() -> Arrays.stream(SPINNERS).allMatch(id -> !shown(id))));
	}

	private boolean shown(int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Each grid child is a row ViewGroup; only TextView children are collected, so non-text cells
	 * are skipped.
	 */
	private List<String> cells(int gridId) {
		ViewGroup grid = root.findViewById(gridId);
		List<String> out = new ArrayList<>();
		for (int r = 0; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c) instanceof TextView) {
					out.add(((TextView) row.getChildAt(c)).getText().toString());
				}
			}
		}
		return out;
	}

	private Intent tap(int gridId, String cell) {
		ViewGroup grid = root.findViewById(gridId);
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches text that contains the search string, ignoring case, and the
		// first match is tapped; "C2" matches only one cell among C0 to C7 and the company grid's
		// last cell.
		grid.findViewsWithText(found, cell, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Reading the next started activity also removes it from the queue, so each call sees only
		// what this tap started, or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** What the list page that "more" opened lists, once it holds n names (and no more come). */
	private List<String> listed(Intent more, int n) throws Exception {
		assertEquals(EnterPriseCommonActivity.class.getName(), more.getComponent().getClassName());
		// The page is built from the intent the tap produced, so its extras decide which list it
		// loads.
		EnterPriseCommonActivity page = Robolectric.buildActivity(EnterPriseCommonActivity.class, more).setup().get();
		ViewGroup content = page.findViewById(R.id.common_content);
		// The ListView is the first child of the first child of common_content.
		ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(waitUntil(() -> list.getAdapter().getCount() >= n));
		// After at least n rows arrive, settle() lets any surplus rows in too, so the returned
		// list would show them.
		settle();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add((String) list.getAdapter().getItem(i));
		}
		return out;
	}

	private Intent click(int id) {
		root.findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aNewUserSeesEnterprisesCompaniesShopsAndProducts() throws Exception {
		fill();
		host();

		// 10 enterprises give 8 name cells plus a closing 更多 cell; 9 companies give 8 plus 更多(9),
		// which carries the full count.
		assertEquals(Arrays.asList("E0", "E1", "E2", "E3", "E4", "E5", "E6", "E7", "更多"), cells(R.id.hg_enter_enterprise));
		assertEquals(Arrays.asList("C0", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "更多(9)"), cells(R.id.hg_recomm_company));
		assertTrue(shown(R.id.ll_recomm_company_more));
		assertEquals(Arrays.asList("S0", "S1"), cells(R.id.hg_attention_store));
		assertEquals(Arrays.asList("P0", "P1", "P2"), cells(R.id.hg_category_products));
		for (int id : SPINNERS) {
			// Beyond being hidden, each spinner's animation must also be stopped.
			assertFalse(((AnimationDrawable) ((ImageView) root.findViewById(id)).getDrawable()).isRunning());
		}
		// With nobody signed in, both the followed-enterprise row and the card stay hidden.
		assertFalse(shown(R.id.ll_trade_attention_enterprise));
		assertFalse(shown(R.id.ll_my_enterprise_info));
	}

	@Test
	public void tapsOpenTheSubjectTheShopAndTheWholeLists() throws Exception {
		fill();
		host();

		Intent srp = tap(R.id.hg_enter_enterprise, "E3");
		assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
		// An enterprise tap passes its name as keyword and its srpid as srpId, while a company tap
		// prefixes its keyword with "@".
		assertEquals("E3", srp.getStringExtra("keyword"));
		assertEquals("s3", srp.getStringExtra("srpId"));
		srp = tap(R.id.hg_recomm_company, "C2");
		assertEquals("@C2", srp.getStringExtra("keyword"));
		assertEquals("c2", srp.getStringExtra("srpId"));
		// The shop URL is built from the shop's mallid and id.
		assertEquals("http://mall.portal.example/ptmall/yuemall/m/shop/shop1",
				tap(R.id.hg_attention_store, "S1").getStringExtra(WebSrcViewActivity.PAGE_URL));

		// The enterprise "more" page lists all 10, not just the 8 in the grid.
		assertEquals(10, listed(click(R.id.ll_enter_enterprise_more), 10).size());
		assertEquals(Arrays.asList("C0", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8"),
				listed(tap(R.id.hg_recomm_company, "更多(9)"), 9));
	}

	@Test
	public void aTypeOneUserSeesTheEnterprisesHeFollowsAndHisCard() throws Exception {
		signIn(1, "u1", "Zhang", "t1", "1");
		server.add("users", "token", "t1");
		// Of the keywords "@A", "@B" and "C", only A and B are expected in the followed row,
		// though an enterprise named C exists.
		for (String k : new String[] {"@A", "@B", "C"}) {
			server.add("subscriptions", "token", "t1", "keyword", k);
		}
		for (String n : new String[] {"A", "B", "C", "D"}) {
			server.add("enterprises", "ei_name", n, "srpid", "s" + n);
		}
		host();
		assertTrue(waitUntil(() -> cells(R.id.hg_attention_enterprise).size() == 2));
		assertEquals(Arrays.asList("A", "B"), cells(R.id.hg_attention_enterprise));
		assertTrue(shown(R.id.ll_trade_attention_enterprise));
		assertEquals(Arrays.asList("A", "B"), listed(click(R.id.ll_attention_enterprise_more), 2));

		UserEnterpriseInfo info = new UserEnterpriseInfo();
		info.url = "http://m.portal.example/ent/1";
		info.logo = "http://m.portal.example/logo.png";
		info.company = "Acme";
		info.department = "Sales";
		info.name = "Zhang";
		info.keyword = "@Acme";
		info.srpid = "s9";
		// The card shows the company, department and name fields of the given info.
		fragment.setUserInfo(info);
		assertTrue(shown(R.id.ll_my_enterprise_info));
		assertEquals("Acme", ((TextView) root.findViewById(R.id.tv_no_login_enterprise_company_name)).getText().toString());
		assertEquals("Sales", ((TextView) root.findViewById(R.id.tv_no_login_enterprise_company_position)).getText().toString());
		assertEquals("Zhang", ((TextView) root.findViewById(R.id.tv_no_login_enterprise_name)).getText().toString());
		// Showing the card must leave the followed-enterprise row visible.
		settle();
		assertTrue(shown(R.id.ll_trade_attention_enterprise));

		// Signing in with type "0" and resuming the fragment must hide the followed row, and a
		// null info hides the card.
		signIn(2, "u2", "Li", "t1", "0");
		controller.pause().resume();
		settle();
		assertFalse(shown(R.id.ll_trade_attention_enterprise));
		fragment.setUserInfo(null);
		assertFalse(shown(R.id.ll_my_enterprise_info));
	}

	@Test
	public void failedSectionsOfferARetryAndOtherCodesHideTheSection() throws Exception {
		fill();
		signIn(1, "u1", "Zhang", "t1", "1");
		server.add("users", "token", "t1");
		server.add("subscriptions", "token", "t1", "keyword", "@E1");
		// Four failing paths must produce five retry texts, so at least one path feeds more than
		// one section.
		String[] paths = {"/qyzc/enterprise/new/0/10", "/qyzc/enterpriseByName.groovy", "/mobile/recommendCompany",
				"/mobile/majaxLoadData"};
		for (String p : paths) {
			server.fail(p, 500);
		}
		int[] retries = {R.id.tv_attention_enterprise, R.id.tv_enter_enterprise, R.id.tv_recomm_company,
				R.id.tv_attention_store, R.id.tv_category_products};
		host();
		assertTrue(waitUntil(() -> Arrays.stream(retries).allMatch(this::shown)));

		for (String p : paths) {
			// Code 0 lets the paths answer normally again, as the reloads that follow require.
			server.fail(p, 0);
		}
		// The store retry is not tapped, yet all five retry texts are expected hidden once the
		// others reload.
		for (int id : new int[] {R.id.tv_attention_enterprise, R.id.tv_enter_enterprise, R.id.tv_recomm_company,
				R.id.tv_category_products}) {
			root.findViewById(id).performClick();
		}
		// Expected sizes: 3 products, 1 followed enterprise (E1), and 9 cells each for enterprises
		// and companies, 8 names plus the more cell.
		assertTrue(waitUntil(() -> cells(R.id.hg_category_products).size() == 3 && cells(R.id.hg_attention_enterprise).size() == 1
				&& cells(R.id.hg_enter_enterprise).size() == 9 && cells(R.id.hg_recomm_company).size() == 9));
		assertTrue(Arrays.stream(retries).noneMatch(this::shown));

		// After the list is cleared, the only subscription matches no enterprise, and the reload
		// on resume must hide the followed row.
		server.list("subscriptions").clear();
		server.add("subscriptions", "token", "t1", "keyword", "@Nobody");
		controller.pause().resume();
		assertTrue(waitUntil(() -> !shown(R.id.ll_trade_attention_enterprise)));
	}
}
