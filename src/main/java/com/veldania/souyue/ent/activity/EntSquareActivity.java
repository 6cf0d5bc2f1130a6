/*
 * Hosts EntSquareFragment in the content view and hands every activity result to it.
 */
package com.veldania.souyue.ent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 商街（EntSquareFragment）的页面；城市列表的结果交给它
 */
public class EntSquareActivity extends FragmentActivity {
	private EntSquareFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new EntSquareFragment();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pages started with activity.startActivityForResult, as UIHelper.showCityList does,
		// report to the activity rather than the fragment, so the result is passed on by hand.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
