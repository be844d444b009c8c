/*
 * Holds the referral summary: the member count overall and for this month, the total commission
 * text, and one page of member rows. Unlike the list replies, alluser has no default and is null
 * when absent.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.List;

/**
 * Reply of the referrals: counts, commission and one page of members.
 */
public class MyShareBean {
	/**
	 * data has no initializer, so getData returns null when the reply lacks it.
	 */
	private MyShareEntityList data;

	public MyShareEntityList getData() {
		return data;
	}

	public static class MyShareEntityList {
		private String allmemcount;
		private String monthmemcount;
		private String totalyjmoney;
		private List<MyShareEntity> alluser;

		public String getAllmemcount() {
			return allmemcount;
		}

		public String getMonthmemcount() {
			return monthmemcount;
		}

		public String getTotalyjmoney() {
			return totalyjmoney;
		}

		public List<MyShareEntity> getAlluser() {
			return alluser;
		}
	}

	public static class MyShareEntity {
		private String avatar;
		private String user_login;
		private String totalcount;
		private String totalmoney;
		private String yjmoney;

		public String getAvatar() {
			return avatar;
		}

		public String getUser_login() {
			return user_login;
		}

		public String getTotalcount() {
			return totalcount;
		}

		public String getTotalmoney() {
			return totalmoney;
		}

		public String getYjmoney() {
			return yjmoney;
		}
	}
}
