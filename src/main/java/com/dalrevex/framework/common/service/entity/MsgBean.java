/*
 * Wraps one MsgClass, a non-static inner class holding a private id with no accessor.
 */
package com.dalrevex.framework.common.service.entity;

public class MsgBean {
	private MsgClass data;

	public void setData(MsgClass data) {
		this.data = data;
	}

	public MsgClass getData() {
		return data;
	}

	public class MsgClass {
		private String id;
	}
}
