package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.kekef.R;

/**
 * The messages tab. The chats themselves lie outside the app, so it is the plain page of its
 * title.
 */
public class MsgTabFragment extends Fragment {
	/**
	 * The view is not attached here (false) because the fragment manager adds it to the container
	 * itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_msg_tab, container, false);
	}
}
