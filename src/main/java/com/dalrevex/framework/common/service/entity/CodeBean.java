package com.dalrevex.framework.common.service.entity;

/**
 * Reply whose data is the SMS code, which the client compares itself.
 */
public class CodeBean {
	private String data;

	public String getData() {
		return data;
	}
}
