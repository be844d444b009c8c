package com.dalrevex.framework.common.service.entity;

/**
 * Reply whose data is a message, a user id or an order id.
 */
public class InfoBean {
	private String data;

	public String getData() {
		return data;
	}
}
