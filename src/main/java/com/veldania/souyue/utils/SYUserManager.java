/*
 * Reads the stored user by decoding its JSON with Gson on every call, so each getter sees the
 * latest saved sign-in. With no user stored, the type is null while the token and id are "".
 */
package com.veldania.souyue.utils;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;

/**
 * Reads the signed-in user, which a sign-in stores as JSON under KEY_USER in SYSharedPreferences.
 */
public class SYUserManager {
	public static final String KEY_USER = "user";
	private static final SYUserManager instance = new SYUserManager();

	public static SYUserManager getInstance() {
		return instance;
	}

	public User getUser() {
		String json = SYSharedPreferences.getInstance().getString(KEY_USER, null);
		return json == null ? null : new Gson().fromJson(json, User.class);
	}

	public String getUserType() {
		User user = getUser();
		return user == null ? null : user.userType();
	}

	public String getToken() {
		User user = getUser();
		return user == null ? "" : user.token();
	}

	public String getUserId() {
		User user = getUser();
		// The numeric id is turned into text; user 7 gives "7".
		return user == null ? "" : String.valueOf(user.userId());
	}

	/**
	 * Removes the stored user only when its id equals the given user's, so another user's record
	 * stays. The argument must be non-null whenever a user is stored, since its id is read.
	 */
	public void delUser(User user) {
		User current = getUser();
		if (current != null && current.userId() == user.userId()) {
			SYSharedPreferences.getInstance().remove(KEY_USER);
		}
	}
}
