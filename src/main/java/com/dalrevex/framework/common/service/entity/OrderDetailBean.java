/*
 * Holds one order and, nested inside it, the driver serving it. Both levels have only text fields
 * and getters, so values come solely from deserializing the reply. data and driverinfo have no
 * default and stay null when absent, so callers must check them before reading.
 */
package com.dalrevex.framework.common.service.entity;

/**
 * Reply of one order with its driver.
 */
public class OrderDetailBean {
	private OrderDetailEntity data;

	public OrderDetailEntity getData() {
		return data;
	}

	public static class OrderDetailEntity {
		private String ordersn;
		private String phone;
		private String gotime;
		private String startname;
		private String endname;
		private String desc;
		private String days;
		private String personnumber;
		private String lineid;
		private String carno;
		private String distance;
		private String img;
		private String voice;
		/**
		 * isbag, ischildren and iscomment are flags kept as text, so they are compared as strings
		 * rather than read as booleans.
		 */
		private String isbag;
		private String ischildren;
		/**
		 * bookprice, totalprice and freeprice arrive as numeric text. Arithmetic on them needs
		 * parsing first, and a null field fails at that step.
		 */
		private String bookprice;
		private String totalprice;
		private String freeprice;
		private String ordertype;
		private String status;
		private String cancelreason;
		private String iscomment;
		private String pickuptime;
		private String remainpaytype;
		/**
		 * carpoints and startpoint are coordinate text. This class does not split them, so their
		 * order must be handled wherever they are used.
		 */
		private String carpoints;
		private String startpoint;
		/**
		 * Null whenever the reply has no driverinfo object, so read it only after a null check.
		 */
		private DriverInfoEntity driverinfo;

		public String getOrdersn() {
			return ordersn;
		}

		public String getPhone() {
			return phone;
		}

		public String getGotime() {
			return gotime;
		}

		public String getStartname() {
			return startname;
		}

		public String getEndname() {
			return endname;
		}

		public String getDesc() {
			return desc;
		}

		public String getDays() {
			return days;
		}

		public String getPersonnumber() {
			return personnumber;
		}

		public String getLineid() {
			return lineid;
		}

		public String getCarno() {
			return carno;
		}

		public String getDistance() {
			return distance;
		}

		public String getImg() {
			return img;
		}

		public String getVoice() {
			return voice;
		}

		public String getIsbag() {
			return isbag;
		}

		public String getIschildren() {
			return ischildren;
		}

		public String getBookprice() {
			return bookprice;
		}

		public String getTotalprice() {
			return totalprice;
		}

		public String getFreeprice() {
			return freeprice;
		}

		public String getOrdertype() {
			return ordertype;
		}

		public String getStatus() {
			return status;
		}

		public String getCancelreason() {
			return cancelreason;
		}

		public String getIscomment() {
			return iscomment;
		}

		public String getPickuptime() {
			return pickuptime;
		}

		public String getRemainpaytype() {
			return remainpaytype;
		}

		public String getCarpoints() {
			return carpoints;
		}

		public String getStartpoint() {
			return startpoint;
		}

		public DriverInfoEntity getDriverinfo() {
			return driverinfo;
		}
	}

	/**
	 * The driver block is read only through getDriverinfo and holds contact, photo, rating and
	 * service figures as text.
	 */
	public static class DriverInfoEntity {
		private String driverid;
		private String tel;
		private String img;
		private String drivername;
		private String avgstar;
		private String driversn;
		private String servicecounts;

		public String getDriverid() {
			return driverid;
		}

		public String getTel() {
			return tel;
		}

		public String getImg() {
			return img;
		}

		public String getDrivername() {
			return drivername;
		}

		/**
		 * avgstar and servicecounts are text, so a rating such as '4.5' must be parsed before it
		 * feeds a rating bar or a sum.
		 */
		public String getAvgstar() {
			return avgstar;
		}

		public String getDriversn() {
			return driversn;
		}

		public String getServicecounts() {
			return servicecounts;
		}
	}
}
