package com.dalrevex.framework.common.service.entity;

/**
 * The "txt" of a pushed message: the order it concerns.
 */
public class PushBean {
	private String orderid;

	public String getOrderid() {
		return orderid;
	}
}
