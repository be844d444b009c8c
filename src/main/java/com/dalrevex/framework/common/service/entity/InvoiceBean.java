/*
 * Holds orders that can still be invoiced. Every field except checked comes from the reply.
 * checked starts false and is toggled by the list to mark which orders to include.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the orders not yet invoiced; checked is local state of the list.
 */
public class InvoiceBean {
	private List<InvoiceEntity> data = new ArrayList<InvoiceEntity>();

	public List<InvoiceEntity> getData() {
		return data;
	}

	public static class InvoiceEntity {
		private String orderid;
		private String gotime;
		private String totalprice;
		private String startname;
		private String endname;
		/**
		 * Defaults to false for every entity, so a freshly parsed reply shows nothing selected.
		 */
		private boolean checked;

		public String getOrderid() {
			return orderid;
		}

		public String getGotime() {
			return gotime;
		}

		public String getTotalprice() {
			return totalprice;
		}

		public String getStartname() {
			return startname;
		}

		public String getEndname() {
			return endname;
		}

		public boolean getChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
