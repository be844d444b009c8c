/*
 * Holds one page of withdrawal records. data starts as an empty list, so a page with no records
 * loops zero times instead of failing on null.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the withdrawal list, one page.
 */
public class DrawBean {
	private List<DrawEntity> data = new ArrayList<DrawEntity>();

	public List<DrawEntity> getData() {
		return data;
	}

	public static class DrawEntity {
		private String add_time;
		private String money;
		private String order_sn;
		/**
		 * money and status are kept as reply text and are not interpreted here.
		 */
		private String status;

		public String getAdd_time() {
			return add_time;
		}

		public String getMoney() {
			return money;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getStatus() {
			return status;
		}
	}
}
