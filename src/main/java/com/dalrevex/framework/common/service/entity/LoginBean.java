/*
 * Wraps the signed-in user's profile under data. The nested LoginEntity is Serializable, so it can
 * travel in an Intent or Bundle, while the outer LoginBean is not Serializable.
 */
package com.dalrevex.framework.common.service.entity;

import java.io.Serializable;

/**
 * Reply of login and of the profile: the signed-in user.
 */
public class LoginBean {
	private LoginEntity data;

	public LoginEntity getData() {
		return data;
	}

	/**
	 * Every field is text, including score, star and age, so they must be parsed before any
	 * arithmetic. There are only getters, so values are set only by deserializing a reply.
	 */
	public static class LoginEntity implements Serializable {
		private String id;
		private String avatar;
		private String user_nicename;
		private String user_login;
		private String idcardno;
		private String paypwd;
		private String score;
		private String star;
		private String sex;
		private String age;
		private String signature;
		private String industry;
		private String vocation;

		public String getId() {
			return id;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getUser_nicename() {
			return user_nicename;
		}

		public String getUser_login() {
			return user_login;
		}

		public String getIdcardno() {
			return idcardno;
		}

		public String getPaypwd() {
			return paypwd;
		}

		public String getScore() {
			return score;
		}

		public String getStar() {
			return star;
		}

		public String getSex() {
			return sex;
		}

		public String getAge() {
			return age;
		}

		public String getSignature() {
			return signature;
		}

		public String getIndustry() {
			return industry;
		}

		public String getVocation() {
			return vocation;
		}
	}
}
