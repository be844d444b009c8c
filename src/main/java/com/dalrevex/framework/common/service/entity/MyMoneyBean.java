/*
 * Holds one MyMoneyEntity under data, a record of six strings, each with a getter and setter; data
 * stays null until setData is called.
 */
package com.dalrevex.framework.common.service.entity;

import java.io.Serializable;

public class MyMoneyBean {
	private MyMoneyEntity data;

	public MyMoneyEntity getData() {
		return data;
	}

	public void setData(MyMoneyEntity data) {
		this.data = data;
	}

	/**
	 * Static and Serializable, so it can be written on its own. MyMoneyBean itself is not
	 * Serializable, and ObjectOutputStream.writeObject on it throws NotSerializableException.
	 */
	public static class MyMoneyEntity implements Serializable {
		/**
		 * Values stay Strings exactly as set, so arithmetic needs parsing first, and new
		 * BigDecimal("") throws NumberFormatException.
		 */
		private String user_money;
		private String user_bonuscount;
		private String bankcarno;
		private String bankname;
		private String cartruename;
		private String user_invoicecount;

		public String getUser_invoicecount() {
			return user_invoicecount;
		}

		public void setUser_invoicecount(String user_invoicecount) {
			this.user_invoicecount = user_invoicecount;
		}

		public String getCartruename() {
			return cartruename;
		}

		public void setCartruename(String cartruename) {
			this.cartruename = cartruename;
		}

		public String getBankname() {
			return bankname;
		}

		public void setBankname(String bankname) {
			this.bankname = bankname;
		}

		public String getBankcarno() {
			return bankcarno;
		}

		public void setBankcarno(String bankcarno) {
			this.bankcarno = bankcarno;
		}

		public String getUser_money() {
			return user_money;
		}

		public void setUser_money(String user_money) {
			this.user_money = user_money;
		}

		public String getUser_bonuscount() {
			return user_bonuscount;
		}

		public void setUser_bonuscount(String user_bonuscount) {
			this.user_bonuscount = user_bonuscount;
		}

	}
}
