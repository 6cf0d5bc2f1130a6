/*
 * Thin wrapper over the shared Universal Image Loader. Loading, pausing and resuming go straight
 * to the singleton, and exiting early stops it. The cache methods and the constructor's arguments
 * do nothing, so every fetcher behaves the same.
 */
package com.veldania.souyue.ent.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载，交给 Universal Image Loader（缓存由 MainApplication 配置）
 */
public class ImageFetcher {

	public ImageFetcher(Context context, int imageSize) {
	}

	public void addImageCache(Context context, String cacheDir) {
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public void setPauseWork(boolean pause) {
		if (pause) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	public void setExitTasksEarly(boolean exit) {
		if (exit) {
			ImageLoader.getInstance().stop();
		}
	}

	public void flushCache() {
	}

	public void closeCache() {
	}
}
