/*
 * Holds one OpenLineEntity under data: two prices as doubles plus addtime and lineid strings, with
 * getters and setters and no other logic.
 */
package com.dalrevex.framework.common.service.entity;

import java.io.Serializable;

public class OpenLineBean {
	private OpenLineEntity data;

	public OpenLineEntity getData() {
		return data;
	}

	public void setData(OpenLineEntity data) {
		this.data = data;
	}

	public static class OpenLineEntity implements Serializable {
		/**
		 * Primitive doubles default to 0.0 and use binary floating point, so sums can drift; for
		 * example, 0.1 + 0.2 yields 0.30000000000000004.
		 */
		private double bookprice;
		private String addtime;
		private String lineid;
		private double lineprice;

		public double getLineprice() {
			return lineprice;
		}

		public void setLineprice(double lineprice) {
			this.lineprice = lineprice;
		}

		public double getBookprice() {
			return this.bookprice;
		}

		public void setBookprice(double bookprice) {
			this.bookprice = bookprice;
		}

		public String getAddtime() {
			return this.addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getLineid() {
			return this.lineid;
		}

		public void setLineid(String lineid) {
			this.lineid = lineid;
		}

	}
}
