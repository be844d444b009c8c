/*
 * Holds one PayOrderEntity under data, a non-static inner class of two strings, paysn and
 * payprice; payprice must be parsed before arithmetic.
 */
package com.dalrevex.framework.common.service.entity;

public class PayOrderBean {
	private PayOrderEntity data;

	public PayOrderEntity getData() {
		return data;
	}

	public void setData(PayOrderEntity data) {
		this.data = data;
	}

	public class PayOrderEntity {
		private String paysn;
		private String payprice;

		public String getPaysn() {
			return paysn;
		}

		public void setPaysn(String paysn) {
			this.paysn = paysn;
		}

		public String getPayprice() {
			return payprice;
		}

		public void setPayprice(String payprice) {
			this.payprice = payprice;
		}

	}
}
