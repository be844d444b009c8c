/*
 * Holds a list of MyCouponEntity records, each made of five strings with getters and setters. The
 * outer class has no setter, so the list created at construction is the only one, and callers fill
 * or clear it through the live reference getData returns.
 */
package com.dalrevex.framework.common.service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCouponBean {
	private List<MyCouponEntity> data = new ArrayList<MyCouponBean.MyCouponEntity>();

	public List<MyCouponEntity> getData() {
		return data;
	}

	/**
	 * Static, so it can be created and serialized without a MyCouponBean; the outer class is not
	 * Serializable.
	 */
	public static class MyCouponEntity implements Serializable {
		private String bonusid;
		private String bonussn;
		private String bonusamount;
		private String condition;
		private String endtime;

		public String getBonusid() {
			return bonusid;
		}

		public void setBonusid(String bonusid) {
			this.bonusid = bonusid;
		}

		public String getBonussn() {
			return bonussn;
		}

		public void setBonussn(String bonussn) {
			this.bonussn = bonussn;
		}

		public String getBonusamount() {
			return bonusamount;
		}

		public void setBonusamount(String bonusamount) {
			this.bonusamount = bonusamount;
		}

		public String getCondition() {
			return condition;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

	}
}
