package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The signed-in user as a sign-in stores it; userType "1" is a registered user, "0" a guest.
 */
public class User implements Serializable {
	private long userId;
	private String userName;
	private String name;
	private String token;
	private String userType;

	public long userId() {
		return userId;
	}

	public String userName() {
		return userName;
	}

	public String name() {
		return name;
	}

	public String token() {
		return token;
	}

	/**
	 * The user type is a string; compare it with equals("1") or equals("0"), not as a number.
	 */
	public String userType() {
		return userType;
	}
}
