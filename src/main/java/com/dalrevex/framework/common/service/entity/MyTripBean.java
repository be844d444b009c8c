/*
 * Holds one list of orders, with data defaulting to empty. status stays as the numeric text from
 * the reply, for example "3" for paid, so callers compare strings.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the order lists; status 0 unpaid, 1 closed, 2 deposit paid, 3 paid, 4 refunded, 5 finished.
 */
public class MyTripBean {
	private List<MyTripEntity> data = new ArrayList<MyTripEntity>();

	public List<MyTripEntity> getData() {
		return data;
	}

	public static class MyTripEntity {
		private String orderid;
		private String ordersn;
		private String addtime;
		private String startname;
		private String endname;
		private String days;
		/**
		 * Compare the status as "2".equals(status) for deposit paid. Written as
		 * status.equals("2"), it throws when the reply leaves status null.
		 */
		private String status;

		public String getOrderid() {
			return orderid;
		}

		public String getOrdersn() {
			return ordersn;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getStartname() {
			return startname;
		}

		public String getEndname() {
			return endname;
		}

		public String getDays() {
			return days;
		}

		public String getStatus() {
			return status;
		}
	}
}
