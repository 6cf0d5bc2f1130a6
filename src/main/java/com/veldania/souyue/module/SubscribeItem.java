package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * One of the user's subscriptions; enterprises are the keywords that begin with "@".
 */
public class SubscribeItem implements Serializable {
	private String keyword;

	/**
	 * AttentionEnterpriseListFragment treats a keyword with "@" anywhere in it as an enterprise.
	 */
	public String keyword() {
		return keyword;
	}
}
