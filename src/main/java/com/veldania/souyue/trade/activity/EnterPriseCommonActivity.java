/*
 * A generic host that shows one Fragment page under a title. startActivity packs the fragment's
 * class name, the title and an argument into the intent. onCreate sets the title and, only on
 * first creation, builds the named class with the argument stored under "arg" in its arguments.
 */
package com.veldania.souyue.trade.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.veldania.kekef.R;

/**
 * Hosts one enterprise list page (a Fragment class) under a title; the page gets arg in its
 * arguments under "arg".
 */
public class EnterPriseCommonActivity extends FragmentActivity {
	private static final String FRAGMENT = "fragment";
	private static final String TITLE = "title";
	private static final String ARG = "arg";

	/**
	 * The fragment class needs a public no-argument constructor, because Fragment.instantiate
	 * builds it by name.
	 */
	public static void startActivity(Activity activity, Class<? extends Fragment> fragment, String title, String arg) {
		Intent intent = new Intent(activity, EnterPriseCommonActivity.class);
		intent.putExtra(FRAGMENT, fragment.getName());
		intent.putExtra(TITLE, title);
		intent.putExtra(ARG, arg);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_common);
		((TextView) findViewById(R.id.common_title)).setText(getIntent().getStringExtra(TITLE));
		// After recreation the FragmentManager restores the page itself, so adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString(ARG, getIntent().getStringExtra(ARG));
			Fragment page = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT), args);
			getSupportFragmentManager().beginTransaction().add(R.id.common_content, page).commit();
		}
	}
}
