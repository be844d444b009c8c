package com.dalrevex.framework.common.service.entity;

/**
 * A contact or a rider from the history: name and phone number.
 */
public class LinkManBean {
	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
