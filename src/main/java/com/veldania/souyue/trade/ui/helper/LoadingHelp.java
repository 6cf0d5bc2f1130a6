package com.veldania.souyue.trade.ui.helper;

import android.view.View;
import android.widget.TextView;

import com.veldania.kekef.R;

/**
 * Drives a loading bar (layout trade_loading: loading_progress and loading_text): the spinner
 * while loading, a text after a failure whose tap tells the listener.
 */
public class LoadingHelp {
	public interface LoadingClickListener {
		void onLoadFromError(LoadingHelp helper);
	}

	private final View root;
	private final View progress;
	private final TextView text;

	/**
	 * listener must not be null; every tap on the text calls it.
	 */
	public LoadingHelp(View root, final LoadingClickListener listener) {
		this.root = root;
		progress = root.findViewById(R.id.loading_progress);
		text = (TextView) root.findViewById(R.id.loading_text);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLoadFromError(LoadingHelp.this);
			}
		});
	}

	public void onLoading() {
		root.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.GONE);
	}

	/**
	 * resId is a string resource. The text shows only here, and onLoading hides it again.
	 */
	public void setText(int resId) {
		root.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
		text.setText(resId);
	}

	/**
	 * Hides the whole bar; the next onLoading or setText shows it again.
	 */
	public void dismiss() {
		root.setVisibility(View.GONE);
	}
}
