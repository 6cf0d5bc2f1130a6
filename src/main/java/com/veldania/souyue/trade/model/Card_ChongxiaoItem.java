/*
 * One city's name, as CityUtils builds and matches the city list.
 */
package com.veldania.souyue.trade.model;

/**
 * 城市选择里的一个城市。
 */
public class Card_ChongxiaoItem {
	public String cname;

	public Card_ChongxiaoItem(String cname) {
		this.cname = cname;
	}
}
