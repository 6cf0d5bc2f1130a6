/*
 * An immutable news share that can be passed as a Serializable extra. Its text form is the title
 * followed by the keyword in parentheses.
 */
package com.veldania.souyue.im.module;

import java.io.Serializable;

/**
 * A news item shared into a chat.
 */
public class ImShareNews implements Serializable {
	private final String keyword;
	private final String srpid;
	private final String title;
	private final String url;
	private final String imgurl;

	public ImShareNews(String keyword, String srpid, String title, String url, String imgurl) {
		this.keyword = keyword;
		this.srpid = srpid;
		this.title = title;
		this.url = url;
		this.imgurl = imgurl;
	}

	@Override
	public String toString() {
		// For title "Fair" and keyword "expo", this gives "Fair (expo)".
		return title + " (" + keyword + ")";
	}
}
