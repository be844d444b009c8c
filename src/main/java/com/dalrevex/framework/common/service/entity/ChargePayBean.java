package com.dalrevex.framework.common.service.entity;

/**
 * Reply of a recharge order: amount, order number and nonce.
 */
public class ChargePayBean {
	private ChargePayEntity data;

	public ChargePayEntity getData() {
		return data;
	}

	public static class ChargePayEntity {
		private String money;
		private String order_sn;
		private String nonce_str;

		public String getMoney() {
			return money;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getNonce_str() {
			return nonce_str;
		}
	}
}
