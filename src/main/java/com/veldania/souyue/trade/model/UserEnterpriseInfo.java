package com.veldania.souyue.trade.model;

/**
 * The signed-in user's enterprise: its home page URL, logo, company and the user's place in it.
 */
public class UserEnterpriseInfo {
	public String url;
	public String logo;
	public String company;
	public String department;
	public String name;
	public String keyword;
	public String srpid;
}
