/*
 * Fills the top-of-page carousel and notice line from two backend calls, both keyed by the page
 * type. carouResult replaces the flipper's pages with one TextView per ad, each opening its ad's
 * url in the web page, shows or hides the whole carousel, then starts flipping. loadNoticeData
 * joins the notice titles into the notice TextView. The two loads are independent and may be
 * called in any order.
 */
package com.veldania.souyue.trade.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldania.kekef.R;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.utils.IntentUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The carousel of ads at the top of a home page (layout trade_carousel): the backend's ads for
 * this page type ({"data":[{"title","url"}]}), turning one after another, and its notices.
 */
public class QyzcCarouselHelper {
	private final Context context;
	private final View carouselView;
	private final AQuery aquery;
	private final LayoutInflater inflater;
	/**
	 * Appended as the type query parameter to both the ad and the notice URL.
	 */
	private final int type;
	private final ViewFlipper flipper;
	private final TextView notice;

	public QyzcCarouselHelper(Context context, View carouselView, AQuery aquery, LayoutInflater inflater, int type) {
		this.context = context;
		this.carouselView = carouselView;
		this.aquery = aquery;
		this.inflater = inflater;
		this.type = type;
		flipper = (ViewFlipper) carouselView.findViewById(R.id.carousel_flipper);
		notice = (TextView) carouselView.findViewById(R.id.carousel_notice);
	}

	public View getPview() {
		return carouselView;
	}

	/** Loads the ads and shows them. */
	public void carouResult() {
		// AQuery delivers the callback on the main thread, so the views can be changed directly
		// inside it.
		aquery.ajax(TradeUrlConfig.CAROUSEL_AD_URL + "?type=" + type, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				JSONArray ads = json == null ? null : json.optJSONArray("data");
				// A failed request (json null) or an answer without a data array leaves the
				// current pages and visibility as they were.
				if (ads == null) {
					return;
				}
				// Clearing first makes a repeated call replace the pages rather than add to them.
				flipper.removeAllViews();
				for (int i = 0; i < ads.length(); i++) {
					// Captured as final by the click listener, so each page opens its own ad's
					// url.
					final JSONObject ad = ads.optJSONObject(i);
					TextView page = (TextView) inflater.inflate(R.layout.trade_carousel_item, flipper, false);
					page.setText(ad.optString("title"));
					page.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentUtil.gotoWeb(context, ad.optString("url"), "interactWeb");
						}
					});
					flipper.addView(page);
				}
				// Zero ads hide the whole carousel view, including the notice line inside it.
				carouselView.setVisibility(ads.length() > 0 ? View.VISIBLE : View.GONE);
				// Called after the pages are in place, so the page count it checks is current.
				startCarousel();
			}
		});
	}

	public void startCarousel() {
		// Flipping needs two or more pages; a single page stays still.
		if (flipper.getChildCount() > 1) {
			flipper.startFlipping();
		}
	}

	/** Loads the notices and shows them one a line under the ads. */
	public void loadNoticeData() {
		aquery.ajax(TradeUrlConfig.NOTICE_URL + "?type=" + type, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				JSONArray list = json == null ? null : json.optJSONArray("data");
				// Titles are joined with a newline between them and none before the first: titles
				// A and B give "A\nB".
				StringBuilder text = new StringBuilder();
				for (int i = 0; list != null && i < list.length(); i++) {
					text.append(i == 0 ? "" : "\n").append(list.optJSONObject(i).optString("title"));
				}
				notice.setText(text);
				// A failed request or an empty list sets empty text and hides the notice line,
				// unlike the ads, which are kept on failure.
				notice.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
