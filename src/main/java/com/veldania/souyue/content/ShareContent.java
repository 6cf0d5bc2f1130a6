/*
 * Holds what a share passes along. Title, link, bitmap, text and picture URL are set in the
 * constructor. Keyword and srpId start as null and are set afterwards to tie the share to a
 * subject. Link and text can be replaced later; title, bitmap and picture URL cannot.
 */
package com.veldania.souyue.content;

import android.graphics.Bitmap;

/**
 * What a share hands on: title, link, picture and the subject (keyword, srpId) it belongs to.
 */
public class ShareContent {
	private String title;
	private String url;
	private Bitmap image;
	private String content;
	private String picUrl;
	private String keyword;
	private String srpId;

	public ShareContent(String title, String url, Bitmap image, String content, String picUrl) {
		this.title = title;
		this.url = url;
		this.image = image;
		this.content = content;
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}
}
