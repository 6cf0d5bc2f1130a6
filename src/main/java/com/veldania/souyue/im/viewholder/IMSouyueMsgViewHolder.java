/*
 * Extends the base chat row holder with lookups for a list-style message row: title, image,
 * content, service time and several layout containers, resolved after the super constructor has
 * filled the shared fields. Lookups missing from the inflated layout leave their fields null.
 */
package com.veldania.souyue.im.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.kekef.R;

public class IMSouyueMsgViewHolder extends IMChatBaseViewHolder{
	public RelativeLayout rl_item_chat;
	public ImageView ivImage;
	public TextView tvTitle;
	public TextView time;
	public RelativeLayout item_left;
	public LinearLayout iv_ll;
	public LinearLayout item_ll;
	public LinearLayout ll;
	public LinearLayout second_ll;
	public View view_line;
	public ImageView total_pic;
	public TextView tv_servicetime;
	public TextView total_tv;
	public TextView row_tv_content;
	public IMSouyueMsgViewHolder(View rootView) {
		super(rootView);
		tv_servicetime = (TextView) rootView.findViewById(R.id.tv_servicetime);
		rl_item_chat = (RelativeLayout) rootView.findViewById(R.id.rl_item_chat);
		// Not looked up but created as a new detached TextView from the row's context, so it is
		// never null yet stays outside the row's view tree unless a caller adds it.
		time=new TextView(rootView.getContext());
		item_left=(RelativeLayout) rootView.findViewById(R.id.item_left);
		iv_ll=(LinearLayout) rootView.findViewById(R.id.iv_layout);
		second_ll=(LinearLayout) rootView.findViewById(R.id.second_ll);
		view_line=rootView.findViewById(R.id.view_line);
		ll=(LinearLayout) rootView.findViewById(R.id.ll);
		total_pic=(ImageView)rootView.findViewById(R.id.total_pic);
		total_tv=(TextView)rootView.findViewById(R.id.total_tv);
		ivImage=(ImageView)rootView.findViewById(R.id.row_iv_image);
		tvTitle=(TextView)rootView.findViewById(R.id.row_tv_title);
		// The id names differ from the field names here and for iv_ll, so search by id when
		// editing the layout.
		item_ll=(LinearLayout) rootView.findViewById(R.id.item);
		row_tv_content=(TextView)rootView.findViewById(R.id.row_tv_content);
	}
	
}
