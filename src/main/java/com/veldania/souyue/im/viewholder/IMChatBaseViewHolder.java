/*
 * Holds the views of one chat row, each looked up once from the row view by resource id, and runs
 * a small frame animation for voice messages. The constructor fills the fields, and any id missing
 * from the inflated layout leaves its field null, which is why clear() checks each view before
 * hiding it. clear() hides the content blocks so a reused row starts blank before the caller shows
 * the block for its message type. startRefreshVoice() posts the refresh runnable, which keeps
 * reposting itself until stopRefreshVoice() removes it and shows the resting frame; isComMsg
 * selects left-hand or right-hand frames.
 */
package com.veldania.souyue.im.viewholder;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.kekef.R;

import pl.droidsonroids.gif.GifImageView;

public class IMChatBaseViewHolder {
	/**
	 * True selects the left-hand voice frames and false the right-hand ones, in both
	 * stopRefreshVoice and refresh, so set it before starting the animation.
	 */
	public boolean isComMsg = true;
	public GifImageView gifImage;// GIF图片
	public WebView webView;
	public TextView tvSendTime;// 创建会话的时间
	public TextView tvContent; // 会话内容
	public ImageView imContent; // 会话内容图片
	public View card; // 研究员卡片
	public ImageView cardHead; // 研究员头像
	public ImageView headImg;
	public TextView cardName; // 研究员名称
	public ImageView tempImage;
	public TextView im_logo_icon;
	public TextView im_whisper_time_tv;// 私信时间
	public TextView tv_is_writed;
	public TextView groupmember_number;
	// 语音
	public View voiceLayout;
	public ImageView voiceImg;
	public TextView voiceLengthText;
	public TextView userhead_background;
	/**
	 * Created when the field is initialised, so it binds to the constructing thread's Looper, and
	 * refresh runs on that thread; building a holder on a thread without a Looper throws.
	 */
	public Handler handler = new Handler();
	public TextView voiceView;
	/**
	 * Frame counter advanced once per refresh tick and never reset here, so a restarted animation
	 * continues from where the previous one stopped.
	 */
	public int count;

	// 发送失败
	public View sendFailed;
	public View sending;
	public View imContentLayout;

	// 系统提示信息
	public TextView sysMsg;

	// 服币
	public View cionLayout;
	public View cionBtnLayout;
	public View coinOk;
	public View coinCancel;
	public TextView coinText;
	public View goSlot;

	// 分享
	public View shareLayout;
	public View share_go_slot;
	public TextView share_text;
	// 新闻分享
	public CheckBox im_chat_checkbox;
	public ImageView im_share_news_icon;
	public TextView im_share_news_context;
	public RelativeLayout im_chat_news_share;
	public RelativeLayout im_chat_whisper;// 私信的布局
	public RelativeLayout im_chat_gif;// gif图片的布局
	public View includegif;
	public LinearLayout im_chat_totallayout;
	public LinearLayout whisper_deletelayout;// 私信的删除按钮

	/**
	 * Each findViewById returns null when the id is absent from this layout, and a view of another
	 * class under a known id makes its cast throw ClassCastException.
	 */
	public IMChatBaseViewHolder(View rootView) {
		tvSendTime = (TextView) rootView.findViewById(R.id.tv_sendtime);
		tvContent = (TextView) rootView.findViewById(R.id.tv_chatcontent);
		imContent = (ImageView) rootView.findViewById(R.id.iv_chatcontent);
		card = rootView.findViewById(R.id.im_chat_card);
		cardHead = (ImageView) rootView.findViewById(R.id.im_card_head);
		headImg = (ImageView) rootView.findViewById(R.id.iv_userhead);
		cardName = (TextView) rootView.findViewById(R.id.im_card_name);
		tempImage = (ImageView) rootView.findViewById(R.id.img_temp);
		imContentLayout = rootView.findViewById(R.id.iv_chatcontent_layout);
		cionLayout = rootView.findViewById(R.id.im_chat_coin);
		voiceLayout = rootView.findViewById(R.id.chat_voice_layout);
		voiceImg = (ImageView) rootView.findViewById(R.id.im_chat_voice_img);
		voiceLengthText = (TextView) rootView.findViewById(R.id.im_chat_voice_length);
		voiceView = (TextView) rootView.findViewById(R.id.tv_voice);
		sendFailed = rootView.findViewById(R.id.tv_send_faild);
		sending = rootView.findViewById(R.id.tv_sending);
		cionBtnLayout = rootView.findViewById(R.id.im_ask_coin_btnlayout);
		coinOk = rootView.findViewById(R.id.im_ask_iocn_ok);
		coinCancel = rootView.findViewById(R.id.im_ask_iocn_cancel);
		coinText = (TextView) rootView.findViewById(R.id.im_ask_for_cion_text);
		goSlot = rootView.findViewById(R.id.im_ask_icon_go_slot);
		sysMsg = (TextView) rootView.findViewById(R.id.tv_sysmsg);
		shareLayout = rootView.findViewById(R.id.im_chat_share);
		share_go_slot = rootView.findViewById(R.id.im_ask_share_go_slot);
		share_text = (TextView) rootView.findViewById(R.id.im_ask_for_share_text);
		im_chat_checkbox = (CheckBox) rootView.findViewById(R.id.im_chat_checkbox);
		im_share_news_icon = (ImageView) rootView.findViewById(R.id.im_share_news_icon);
		im_share_news_context = (TextView) rootView.findViewById(R.id.im_share_news_context);
		im_chat_news_share = (RelativeLayout) rootView.findViewById(R.id.im_chat_news_share);
		im_chat_whisper=(RelativeLayout)rootView.findViewById(R.id.im_chat_Whisper);
		im_logo_icon=(TextView)rootView.findViewById(R.id.im_logo_icon);
		im_chat_totallayout=(LinearLayout)rootView.findViewById(R.id.im_chat_totallayout);
		im_whisper_time_tv=(TextView)rootView.findViewById(R.id.im_whisper_time_tv);
		whisper_deletelayout=(LinearLayout)rootView.findViewById(R.id.whisper_deletelayout);
		tv_is_writed=(TextView)rootView.findViewById(R.id.tv_is_writed);
		groupmember_number=(TextView)rootView.findViewById(R.id.groupmember_number);
		im_chat_gif=(RelativeLayout)rootView.findViewById(R.id.im_chat_gif);
		includegif=rootView.findViewById(R.id.include_gif);
		webView=(WebView)rootView.findViewById(R.id.gif);
		userhead_background=(TextView)rootView.findViewById(R.id.userhead_background);
		
		
	}

	/**
	 * Removes only the refresh posts queued on this holder's handler, then shows frame 3 as the
	 * resting image; voiceImg must be non-null here.
	 */
	public void stopRefreshVoice() {
		handler.removeCallbacks(refresh);
		if (isComMsg) {
			voiceImg.setImageResource(R.drawable.voice_left_3);
		} else {
			voiceImg.setImageResource(R.drawable.voice_right_3);
		}
	}

	public void startRefreshVoice() {
		// Stopping first keeps a single refresh chain; without it every start would add another
		// self-reposting chain and the frames would advance faster.
		stopRefreshVoice();
		// The first frame change comes after 500 ms, then refresh repeats every 200 ms.
		handler.postDelayed(refresh, 500);
	}
	/**
	 * 对点击后的View事件进行恢复
	 */
	public void clear() {
		// Only visibility changes: text, images, checkbox state and listeners set earlier remain
		// for the caller to overwrite, and hiding voiceLayout does not stop a running voice
		// animation.
		if (sysMsg != null) {
			sysMsg.setVisibility(View.GONE);
		}
		if (tvContent != null) {
			tvContent.setVisibility(View.GONE);
		}
		if (imContentLayout != null) {
			imContentLayout.setVisibility(View.GONE);
		}
		if (card != null) {
			card.setVisibility(View.GONE);
		}
		if (cionLayout != null) {
			cionLayout.setVisibility(View.GONE);
		}
		if (voiceLayout != null) {
			voiceLayout.setVisibility(View.GONE);
		}
		if (sendFailed != null) {
			sendFailed.setVisibility(View.GONE);
		}

		if (sending != null) {
			sending.setVisibility(View.GONE);
		}
		if (cionBtnLayout != null) {
			cionBtnLayout.setVisibility(View.GONE);
		}
		if (tvSendTime != null) {
			tvSendTime.setVisibility(View.GONE);
		}
		if (shareLayout != null) {
			shareLayout.setVisibility(View.GONE);
		}
		if (im_chat_checkbox != null) {
			im_chat_checkbox.setVisibility(View.GONE);
		}
		if(im_share_news_icon!=null){
			im_share_news_icon.setVisibility(View.GONE);
		}
		if(im_chat_news_share!=null){
			im_chat_news_share.setVisibility(View.GONE);
		}
		if(im_chat_whisper!=null){
			im_chat_whisper.setVisibility(View.GONE);
		}
		if(im_chat_gif!=null){
			im_chat_gif.setVisibility(View.GONE);
		}
		 
	}

	/**
	 * Cases 0 and 1 both show frame 1, so one cycle is frames 1, 1, 2, 3; for example count 5
	 * gives 5 % 4 = 1, frame 1, and count 6 gives frame 2.
	 */
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			switch (count % 4) {
			case 0:
			case 1:
				if (isComMsg) {
					voiceImg.setImageResource(R.drawable.voice_left_1);
				} else {
					voiceImg.setImageResource(R.drawable.voice_right_1);
				}
				break;
			case 2:
				if (isComMsg) {
					voiceImg.setImageResource(R.drawable.voice_left_2);
				} else {
					voiceImg.setImageResource(R.drawable.voice_right_2);
				}
				break;
			case 3:
				if (isComMsg) {
					voiceImg.setImageResource(R.drawable.voice_left_3);
				} else {
					voiceImg.setImageResource(R.drawable.voice_right_3);
				}
				break;
			// Reached only when count is negative, since Java's remainder keeps the sign; the tick
			// then changes no image and only increments the counter.
			default:
				break;
			}
			count++;
			// Reposting itself keeps the cycle going until removeCallbacks in stopRefreshVoice;
			// four ticks take 800 ms.
			handler.postDelayed(this, 200);
		}
	};
}
