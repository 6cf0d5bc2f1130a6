/*
 * Sends Http requests to a local BackendServer from a fragment attached to NewHomeActivity and
 * checks how each kind of answer is routed. A success reaches the fragment's interestMySuccess. An
 * expired token signs out a registered user but not a guest. A head error with text shows a toast,
 * and an HTTP error only logs. An "equipment" state opens a web check page once with the stored
 * user name.
 */
package com.veldania.souyue.net;

import static com.veldania.souyue.TestSupport.settle;
import static com.veldania.souyue.TestSupport.signIn;
import static com.veldania.souyue.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.server.BackendServer;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	public static class InterestFragment extends Fragment {
		/**
		 * Stays null until interestMySuccess is called, so a null answer means no success callback
		 * reached the fragment.
		 */
		public HttpJsonResponse answer;

		public void interestMySuccess(HttpJsonResponse res, AjaxStatus status) {
			answer = res;
		}
	}

	private BackendServer server;
	private InterestFragment fragment;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Each test starts its own server with empty record lists; tearDown stops it.
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
		NewHomeActivity activity = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
		fragment = new InterestFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "t").commit();
		// Executing pending transactions attaches the fragment before any request starts.
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	@Test
	public void aSignedInUserGetsHisInterests() throws Exception {
		// Records are matched by token, so only t1's two interests may come back, in the order
		// they were added.
		server.add("users", "token", "t1");
		server.add("interests", "token", "t1", "title", "A");
		server.add("interests", "token", "t1", "title", "B");
		server.add("interests", "token", "t2", "title", "C");
		signIn(1, "u1", "Name", "t1", "1");

		new Http(fragment).sociallMy(SYUserManager.getInstance().getToken());

		assertTrue(waitUntil(() -> fragment.answer != null));
		assertEquals(200, fragment.answer.getCode());
		assertEquals(2, fragment.answer.getBodyArray().size());
		assertEquals("A", fragment.answer.getBodyArray().get(0).getAsJsonObject().get("title").getAsString());
	}

	@Test
	public void anExpiredTokenSignsARegisteredUserOut() throws Exception {
		// No users record exists for "old", and the test expects that request to come back with
		// Http.CODE_TOKEN_EXPIRED.
		signIn(1, "u1", "Name", "old", "1");
		new Http(fragment).sociallMy("old");

		assertTrue(waitUntil(() -> SYUserManager.getInstance().getUser() == null));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(NewHomeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "ACTION_LOGOUT_TO_HOME".equals(i.getAction())));
		assertEquals("您的登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		// The fragment still gets its callback, carrying the expired code.
		assertEquals(Http.CODE_TOKEN_EXPIRED, fragment.answer.getCode());

		ShadowToast.reset();
		// The same expired token, signed in with "0" as the last argument, must leave the user
		// signed in and show no toast.
		signIn(2, "guest", "", "old", "0");
		new Http(fragment).sociallMy("old");
		// settle() is used rather than waitUntil because nothing is meant to change here.
		settle();
		assertNotNull(SYUserManager.getInstance().getUser());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void headErrorsShowTheirTextAndHttpErrorsOnlyLog() throws Exception {
		// A non-empty error on the user's record is shown as a toast, and an empty one shows
		// nothing.
		server.add("users", "token", "t1", "error", "服务暂停");
		server.add("users", "token", "t2", "error", "");
		new Http(fragment).sociallMy("t1");
		assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals("服务暂停", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		new Http(fragment).sociallMy("t2");
		settle();
		assertNull(ShadowToast.getLatestToast());

		server.add("users", "token", "t3");
		fragment.answer = null;
		// The interest path answers 500 for t3, and the test expects no toast, no callback and no
		// started activity.
		server.fail("/d3api2/interest/my.groovy", 500);
		new Http(fragment).sociallMy("t3");
		settle();
		assertNull(ShadowToast.getLatestToast());
		assertNull(fragment.answer);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anEquipmentTestOpensTheCheckPageWithTheStoredNameOnce() throws Exception {
		// The "equipment" state opens the check page, whose URL carries the stored preusername;
		// the stored value is then emptied, so it is used once.
		server.add("users", "token", "t1", "state", "equipment");
		SYSharedPreferences.getInstance().putString("preusername", "zhang");
		new Http(fragment).sociallMy("t1");

		assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://security.example/GeneralRegister/ChooseWay?fromtype=2&preusername=zhang",
				web.getStringExtra(WebSrcViewActivity.PAGE_URL));
		assertEquals("", SYSharedPreferences.getInstance().getString("preusername", ""));
	}
}
