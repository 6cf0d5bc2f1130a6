/*
 * Serializable holder for a post's title, content, image URL, keyword and link, all filled through
 * setters. Only the link can be read back. toString joins title and link with a space; title T and
 * url U give "T U", and a missing field prints as null.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * A post handed to the chat share page.
 */
public class Posts implements Serializable {
	private String title;
	private String content;
	private String image_url;
	private String keyword;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return title + " " + url;
	}
}
