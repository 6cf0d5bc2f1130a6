/*
 * Adds one name text view lookup to the base chat row holder, whose constructor fills every shared
 * field first.
 */
package com.veldania.souyue.im.viewholder;

import android.view.View;
import android.widget.TextView;

import com.veldania.kekef.R;

public class IMGroupChatViewHolder extends IMChatBaseViewHolder {
	public TextView tv_username;

	public IMGroupChatViewHolder(View rootView) {
		super(rootView);
		tv_username = (TextView) rootView.findViewById(R.id.tv_username);
	}

}
