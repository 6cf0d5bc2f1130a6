/*
 * A Serializable holder for one interest. Only the title has a setter, so nothing in this class
 * ever fills category, srpId, keyword or image.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * One of the user's interests (a circle, subject, special or feed).
 */
public class SuberedItemInfo implements Serializable {
	private String title;
	private String category;
	private String srpId;
	private String keyword;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getImage() {
		return image;
	}
}
