/*
 * Serializable search criteria that HttpHelper.query turns into a query string. Strings and the
 * boxed cid1, cid2, lat and lng use null for "not set", and such fields are left out of the query.
 * The int fields are always sent. copy makes a shallow clone, so a page request can change pno
 * without touching the original.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;

/**
 * 商家搜索条件：城市、名称、类目 cid1/cid2、排序、页码 pno 与每页条数 psize、经纬度
 */
public class SearchParam implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Page number; EntSearchActivity raises it by one for each follow-up request.
	 */
	private int pno;
	/**
	 * Page size; a returned page at least this large makes EntSearchActivity fetch the next page.
	 */
	private int psize;
	private Long cid1;
	private Long cid2;
	private String city;
	private String city_name;
	private int sort;
	private int type;
	private Double lat;
	private Double lng;

	public SearchParam copy() {
		try {
			return (SearchParam) clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable; wrapping the exception keeps
			// copy free of a checked exception.
			throw new AssertionError(e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPno() {
		return pno;
	}

	public void setPno(int pno) {
		this.pno = pno;
	}

	public int getPsize() {
		return psize;
	}

	public void setPsize(int psize) {
		this.psize = psize;
	}

	public Long getCid1() {
		return cid1;
	}

	public void setCid1(Long cid1) {
		this.cid1 = cid1;
	}

	public Long getCid2() {
		return cid2;
	}

	public void setCid2(Long cid2) {
		this.cid2 = cid2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}
}
