/*
 * Public fields filled from JSON; a distance of 0 hides the distance in list rows.
 */
package com.veldania.souyue.ent.model;

/**
 * 商家列表的一项；distance 为离定位点的米数（附近商家才有）
 */
public class SearchShop {
	public long id;
	public String name;
	public String address;
	public String logo;
	public int distance;
}
