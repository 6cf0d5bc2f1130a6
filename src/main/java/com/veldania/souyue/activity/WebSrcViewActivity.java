/*
 * Shows a web page described by its intent. The title extra goes into the title view, with a
 * missing title shown as empty text, and the URL extra is loaded into the web view.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.kekef.R;

/**
 * The web page: shows the title it is handed and loads the URL.
 */
public class WebSrcViewActivity extends Activity {
	public static final String PAGE_URL = "source_url";
	public static final String PAGE_TITLE = "page_title";
	public static final String PAGE_TYPE = "page_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_src);
		String title = getIntent().getStringExtra(PAGE_TITLE);
		((TextView) findViewById(R.id.web_title)).setText(title == null ? "" : title);
		((WebView) findViewById(R.id.web_content)).loadUrl(getIntent().getStringExtra(PAGE_URL));
	}
}
