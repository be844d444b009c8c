/*
 * Holds private id and name strings; with no accessors, only reflection reaches them.
 */
package com.dalrevex.framework.common.service.entity;

public class DriverListBean {
	private String id;
	private String name;
}
