/*
 * Switches a loading view between the spinner (showLoading), the net-error text (showNetError) and
 * hidden (goneLoading). Tapping the error text shows the spinner and calls the listener's
 * clickRefresh, so the listener should end its reload with goneLoading or showNetError.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.view.View;

import com.veldania.kekef.R;

/**
 * Drives a loading view (layout data_loading): the spinner while loading, the net-error text
 * after a failure, whose tap asks the listener to load again.
 */
public class ProgressBarHelper {
	public interface ProgressBarClickListener {
		void clickRefresh();
	}

	private final View loading;
	private final View progress;
	private final View netError;
	private ProgressBarClickListener listener;

	public ProgressBarHelper(Context context, View loading) {
		this.loading = loading;
		progress = loading.findViewById(R.id.pb_loading);
		netError = loading.findViewById(R.id.tv_load_error);
		netError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, the tap does nothing and the error text stays.
				if (listener != null) {
					// The spinner is shown before the listener is asked, so the reload runs with
					// the spinner already up.
					showLoading();
					listener.clickRefresh();
				}
			}
		});
	}

	public void setProgressBarClickListener(ProgressBarClickListener listener) {
		this.listener = listener;
	}

	public void showLoading() {
		loading.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		netError.setVisibility(View.GONE);
	}

	/**
	 * Hides the whole view; the spinner and error text keep their own states until the next show
	 * call.
	 */
	public void goneLoading() {
		loading.setVisibility(View.GONE);
	}

	public void showNetError() {
		loading.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		netError.setVisibility(View.VISIBLE);
	}
}
