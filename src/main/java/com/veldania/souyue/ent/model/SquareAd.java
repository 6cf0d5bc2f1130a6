/*
 * Carousel image record with title, topic id, image URL and creation time, exposed as public
 * fields and matching getters.
 */
package com.veldania.souyue.ent.model;

/**
 * 商街轮播图（搜悦版）
 */
public class SquareAd {
	public String title;
	public long topic_id;
	public String img_url;
	public String create_time;

	public String getTitle() {
		return title;
	}

	public long getTopic_id() {
		return topic_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCreate_time() {
		return create_time;
	}
}
