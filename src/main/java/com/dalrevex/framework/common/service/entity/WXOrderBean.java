package com.dalrevex.framework.common.service.entity;

/**
 * Reply of getPrepayId: the WeChat prepay id and nonce.
 */
public class WXOrderBean {
	private WXOrderEntity data;

	public WXOrderEntity getData() {
		return data;
	}

	public static class WXOrderEntity {
		private String prepay_id;
		private String nonce_str;

		public String getPrepay_id() {
			return prepay_id;
		}

		public String getNonce_str() {
			return nonce_str;
		}
	}
}
