package com.veldania.souyue.module;

import org.json.JSONObject;

/**
 * A click inside a web page, as the page's JavaScript reports it:
 * {"category": "interest" | "nativecard" | "browser" | "group" | other, "pagename", "srpId",
 * "keyword", "title", "image", "url", "groupId"}.
 */
public class JSClick {
	private final JSONObject json;

	/**
	 * Throws JSONException when the text is not a JSON object.
	 */
	public JSClick(String json) throws org.json.JSONException {
		this.json = new JSONObject(json);
	}

	/**
	 * optString gives "" for a missing key, never null, so with no category every is-check below
	 * is false.
	 */
	public String category() {
		return json.optString("category");
	}

	public boolean isInterest() {
		return "interest".equals(category());
	}

	public boolean isNativeCard() {
		return "nativecard".equals(category());
	}

	public boolean isRefreshBrowser() {
		return "browser".equals(category());
	}

	public boolean getIsGroup() {
		return "group".equals(category());
	}

	public String getPageName() {
		return json.optString("pagename");
	}

	/**
	 * Returned as a string even when the page sends a number, because optString converts it.
	 */
	public String getGroupId() {
		return json.optString("groupId");
	}

	public String srpId() {
		return json.optString("srpId");
	}

	public String keyword() {
		return json.optString("keyword");
	}

	public String title() {
		return json.optString("title");
	}

	public String image() {
		return json.optString("image");
	}

	public String url() {
		return json.optString("url");
	}
}
