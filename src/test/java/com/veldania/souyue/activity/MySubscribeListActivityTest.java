/*
 * Checks that the subscription list shows only rows whose token matches the signed-in user's, in
 * the order the server holds them, and that each row has the delete drawable. The backend is
 * stopped after each test.
 */
package com.veldania.souyue.activity;

import static com.veldania.souyue.TestSupport.signIn;
import static com.veldania.souyue.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.veldania.kekef.R;
import com.veldania.souyue.module.SubscribeViewHolder;
import com.veldania.souyue.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySubscribeListActivityTest {
	@After
	public void tearDown() {
		BackendServer.stop();
	}

	@Test
	public void listsTheSignedInUsersSubscriptions() throws Exception {
		BackendServer server = BackendServer.start();
		server.add("users", "token", "t1");
		server.add("subscriptions", "token", "t1", "keyword", "@A");
		// This row belongs to token t2, so only the two t1 rows, "@A" then "B", are expected.
		server.add("subscriptions", "token", "t2", "keyword", "C");
		server.add("subscriptions", "token", "t1", "keyword", "B");
		signIn(1, "u1", "Name", "t1", "1");

		ListView list = Robolectric.buildActivity(MySubscribeListActivity.class).setup().get().getListView();

		// Rows arrive asynchronously, so the looper is idled until two are laid out.
		assertTrue(waitUntil(() -> list.getChildCount() == 2));
		String[] texts = { "@A", "B" };
		for (int i = 0; i < 2; i++) {
			// Each row view carries a SubscribeViewHolder tag holding its text and delete button.
			SubscribeViewHolder row = (SubscribeViewHolder) list.getChildAt(i).getTag();
			assertEquals(texts[i], row.text.getText().toString());
			// Robolectric's shadow reports the resource id the drawable was created from.
			assertEquals(R.drawable.button_delete_text, shadowOf(row.delBtn.getDrawable()).getCreatedFromResId());
		}
	}
}
