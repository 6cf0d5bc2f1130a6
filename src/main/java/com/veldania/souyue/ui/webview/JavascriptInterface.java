package com.veldania.souyue.ui.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veldania.souyue.module.JSClick;

/**
 * The object a page's JavaScript calls: onJSClick(json) builds a JSClick from the page's JSON
 * and hands it to the listener on the main thread.
 */
public class JavascriptInterface {
	public interface OnJSClickListener {
		void onJSClick(JSClick jsc);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnJSClickListener listener;

	public void setOnJSClickListener(OnJSClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The WebView calls this on a background thread, not the main thread, which is why the
	 * listener is posted below.
	 */
	@android.webkit.JavascriptInterface
	public void onJSClick(String json) {
		final JSClick jsc;
		try {
			jsc = new JSClick(json);
		} catch (org.json.JSONException e) {
			Log.e("JavascriptInterface", "onJSClick: " + json, e);
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the post runs, so one removed in the meantime gets
				// nothing.
				if (listener != null) {
					listener.onJSClick(jsc);
				}
			}
		});
	}
}
