package com.veldania.souyue.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript on, with the JavascriptInterface object that the page calls
 * added under the name "JavascriptInterface". It keeps the URL it was last asked to load.
 */
public class CustomWebView extends WebView {
	private final JavascriptInterface jsInterface = new JavascriptInterface();
	private String loadedUrl;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// The page calls the object by this name, as in JavascriptInterface.onJSClick(json).
		addJavascriptInterface(jsInterface, "JavascriptInterface");
	}

	@Override
	public void loadUrl(String url) {
		// Only calls to this one-argument loadUrl set loadedUrl.
		loadedUrl = url;
		super.loadUrl(url);
	}

	/** Forgets the loaded URL: the page has left it for a link. */
	public void resetLoadedUrl() {
		// Nothing here reads loadedUrl; clearing it has no effect within this class.
		loadedUrl = null;
	}

	public void setOnJSClickListener(JavascriptInterface.OnJSClickListener listener) {
		jsInterface.setOnJSClickListener(listener);
	}
}
