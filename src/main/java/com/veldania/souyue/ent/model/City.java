/*
 * Serializable city record. It is filled by JSON parsing and passed whole as an intent extra.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

/**
 * 商街城市：id（如 beijing）、区号 code（如 010）、名称
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String code;
	public String cityName;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getCityName() {
		return cityName;
	}
}
