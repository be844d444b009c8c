/*
 * Pairs a sortLetters string with a list of CityBean.CityEntity. The list has no initializer, so
 * getMyRegions returns null until setMyRegions is called.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.List;

public class SortModel {
	private String sortLetters; // 显示数据拼音的首字母
	private List<CityBean.CityEntity> myRegions;

	public List<CityBean.CityEntity> getMyRegions() {
		return myRegions;
	}

	public void setMyRegions(List<CityBean.CityEntity> myRegions) {
		this.myRegions = myRegions;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
