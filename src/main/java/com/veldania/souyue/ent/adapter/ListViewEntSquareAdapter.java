/*
 * Adapts a list of SearchShop to rows showing logo, name and address, with the distance added when
 * it is known. The list is held by reference, not copied. Callers that change it must call
 * notifyDataSetChanged, and setListItems swaps in another list.
 */
package com.veldania.souyue.ent.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.ent.bitmap.ImageFetcher;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ent.model.SearchShop;

import java.util.List;

/**
 * 商家列表：图标、名称、地址与距离
 */
public class ListViewEntSquareAdapter extends BaseAdapter {
	private final Activity activity;
	private final ImageFetcher imageFetcher;
	/**
	 * A null list counts as empty in getCount.
	 */
	private List<SearchShop> items;
	private String city;

	public ListViewEntSquareAdapter(Activity activity, ImageFetcher imageFetcher, List<SearchShop> items) {
		this.activity = activity;
		this.imageFetcher = imageFetcher;
		this.items = items;
	}

	public void setListItems(List<SearchShop> items) {
		this.items = items;
	}

	/** 当前城市 id */
	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public SearchShop getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the shops' own ids.
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.ent_square_shop_item, parent, false);
		// Distance is appended only when positive, as in "Main St  350米". A zero distance shows
		// the address alone.
		SearchShop shop = getItem(position);
		ImageView logo = (ImageView) row.findViewById(R.id.shop_logo);
		// The default image is set first, so a recycled row never keeps the previous shop's logo
		// while the new one loads or when this shop has none.
		logo.setImageResource(R.drawable.ent_image_default);
		if (!TextUtils.isEmpty(shop.logo)) {
			// Relative logo paths are resolved against the API base URL.
			imageFetcher.loadImage(AppRestClient.getImageUrl(shop.logo), logo);
		}
		((TextView) row.findViewById(R.id.shop_name)).setText(shop.name);
		((TextView) row.findViewById(R.id.shop_info)).setText(
				shop.distance > 0 ? shop.address + "  " + shop.distance + "米" : shop.address);
		return row;
	}
}
