package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page that the app opens but whose content lies outside it: it shows its title and each
 * argument it was handed, one line each.
 */
public class SimplePageActivity extends Activity {
	public static final String PAGE_TITLE = "page_title";

	/** The intent that opens this page under the given title; callers add the arguments. */
	public static Intent intent(Context context, String title) {
		// The title is also an extra, so onCreate lists it as a line as well.
		return new Intent(context, SimplePageActivity.class).putExtra(PAGE_TITLE, title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		// With no PAGE_TITLE extra, the title is null.
		setTitle(getIntent().getStringExtra(PAGE_TITLE));
		Bundle extras = getIntent().getExtras();
		// With no extras the page stays empty.
		if (extras != null) {
			// Every extra gets a line, including PAGE_TITLE. The order is whatever keySet yields,
			// not the order they were put.
			for (String key : extras.keySet()) {
				TextView line = new TextView(this);
				line.setText(key + ": " + extras.get(key));
				page.addView(line);
			}
		}
		setContentView(page);
	}
}
