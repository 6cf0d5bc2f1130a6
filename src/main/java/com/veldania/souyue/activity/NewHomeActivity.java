package com.veldania.souyue.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veldania.kekef.R;

/**
 * The launcher: the home screen with the content area and the five bottom tabs.
 */
public class NewHomeActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_home);
	}
}
