/*
 * Inflates the chat, group-chat and system-message row layouts under Robolectric and wraps each in
 * its view holder. It checks that every expected view is bound and that clear() sets the given
 * ones to GONE. It also steps the paused main looper's clock to check the frame sequence of the
 * voice icon, for an incoming row and then for an outgoing one.
 */
package com.veldania.souyue.im.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.veldania.kekef.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
	private static View row(int layout) {
		// The null parent leaves the row unattached, so it can only be read through the holder's
		// fields.
		return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
	}

	/** Each view is there, and clear() leaves the given ones gone. */
	private static void check(IMChatBaseViewHolder h, View[] all, View... hidden) {
		for (View v : all) {
			assertNotNull(v);
		}
		// Views listed in all but not in hidden are only checked for being bound; the visibility
		// check runs only on the hidden list, after clear().
		h.clear();
		for (View v : hidden) {
			assertEquals(View.GONE, v.getVisibility());
		}
	}

	private static View[] chatParts(IMChatBaseViewHolder h) {
		// These six base views are the ones clear() must hide, and the group holder is expected to
		// hide the same six.
		return new View[] { h.tvSendTime, h.tvContent, h.imContentLayout, h.voiceLayout, h.sendFailed, h.sending };
	}

	@Test
	public void chatAndGroupRowsBindTheirViewsAndClearHidesThem() {
		IMChatBaseViewHolder chat = new IMChatBaseViewHolder(row(R.layout.im_chat_row));
		check(chat, new View[] { chat.imContent, chat.headImg, chat.voiceImg, chat.voiceLengthText }, chatParts(chat));

		IMGroupChatViewHolder group = new IMGroupChatViewHolder(row(R.layout.im_group_chat_row));
		check(group, new View[] { group.tv_username, group.headImg, group.voiceImg }, chatParts(group));
	}

	@Test
	public void systemMessageRowBindsItsViews() {
		IMSouyueMsgViewHolder h = new IMSouyueMsgViewHolder(row(R.layout.im_souyue_msg_row));
		// Of the many bound views only sysMsg is expected to be GONE after clear().
		check(h, new View[] { h.tv_servicetime, h.rl_item_chat, h.item_left, h.iv_ll, h.second_ll, h.view_line, h.ll,
				h.total_pic, h.total_tv, h.ivImage, h.tvTitle, h.item_ll, h.row_tv_content }, h.sysMsg);
	}

	private static int frame(IMChatBaseViewHolder h, long millis) {
		// idleFor moves the looper clock forward and runs every task that falls due, so a call
		// with 0 runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		// Frames are compared by the resource id each drawable was loaded from, not by drawable
		// identity.
		return shadowOf(h.voiceImg.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void voiceFramesRunOneOneTwoThreeAndStopRestsOnThree() {
		IMChatBaseViewHolder left = new IMChatBaseViewHolder(row(R.layout.im_chat_row));
		left.startRefreshVoice();
		// Trace from start: frame 1 at 500 ms and still at 700, frame 2 at 900, frame 3 at 1100,
		// then back to frame 1 at 1300.
		assertEquals(R.drawable.voice_left_1, frame(left, 500));
		assertEquals(R.drawable.voice_left_1, frame(left, 200));
		assertEquals(R.drawable.voice_left_2, frame(left, 200));
		assertEquals(R.drawable.voice_left_3, frame(left, 200));
		assertEquals(R.drawable.voice_left_1, frame(left, 200));
		// After stop the icon rests on frame 3 at once and stays there even after 1000 more ms, so
		// no frame task remains.
		left.stopRefreshVoice();
		assertEquals(R.drawable.voice_left_3, frame(left, 0));
		assertEquals(R.drawable.voice_left_3, frame(left, 1000));

		IMChatBaseViewHolder right = new IMChatBaseViewHolder(row(R.layout.im_chat_row));
		// Clearing isComMsg selects the right-hand drawables; right after start the icon is
		// expected to still show frame 3 before the 500 ms cycle begins.
		right.isComMsg = false;
		right.startRefreshVoice();
		assertEquals(R.drawable.voice_right_3, frame(right, 0));
		assertEquals(R.drawable.voice_right_1, frame(right, 500));
		assertEquals(R.drawable.voice_right_1, frame(right, 200));
		assertEquals(R.drawable.voice_right_2, frame(right, 200));
		assertEquals(R.drawable.voice_right_3, frame(right, 200));
	}
}
