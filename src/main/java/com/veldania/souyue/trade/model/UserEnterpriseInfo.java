package com.veldania.souyue.trade.model;

/**
 * The signed-in user's enterprise card: the enterprise's page, logo and name, the user's department
 * and name, and the enterprise's subject (keyword, srpid).
 */
public class UserEnterpriseInfo {
	/**
	 * A plain holder: nothing here fills or checks the fields, so any of them may be null.
	 */
	public String url;
	public String logo;
	public String company;
	public String department;
	public String name;
	public String keyword;
	public String srpid;
}
