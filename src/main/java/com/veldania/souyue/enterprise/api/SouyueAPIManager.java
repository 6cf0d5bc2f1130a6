/*
 * An eagerly created singleton. isLogin is true whenever SYUserManager holds a non-null user.
 */
package com.veldania.souyue.enterprise.api;

import com.veldania.souyue.utils.SYUserManager;

public class SouyueAPIManager {
	private static final SouyueAPIManager instance = new SouyueAPIManager();

	public static SouyueAPIManager getInstance() {
		return instance;
	}

	public boolean isLogin() {
		return SYUserManager.getInstance().getUser() != null;
	}
}
