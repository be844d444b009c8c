/*
 * Models driver comment data as a nested bean: the outer object holds one DriverCommentEntity,
 * which groups a DriverLableEntity of three strings, a list of DriverCommentListEntity rows and a
 * commentsize string. These classes hold only fields, getters and setters, with no logic. All
 * three inner classes are non-static, so each instance keeps a reference to a DriverCommentBean,
 * and plain code must create one as outerBean.new DriverCommentEntity().
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

public class DriverCommentBean {
	private DriverCommentEntity data;

	public DriverCommentEntity getData() {
		return data;
	}

	public void setData(DriverCommentEntity data) {
		this.data = data;
	}

	public class DriverCommentEntity {
		private DriverLableEntity lable;
		/**
		 * Starts as an empty ArrayList, so getCommentlist returns a list rather than null unless
		 * setCommentlist is given null. The getter hands out this live list, so callers that add
		 * to it change the bean.
		 */
		private List<DriverCommentListEntity> commentlist = new ArrayList<DriverCommentBean.DriverCommentListEntity>();
		/**
		 * Stored apart from commentlist; nothing here keeps it equal to commentlist.size().
		 */
		private String commentsize;

		public DriverLableEntity getLable() {
			return lable;
		}

		public void setLable(DriverLableEntity lable) {
			this.lable = lable;
		}

		public List<DriverCommentListEntity> getCommentlist() {
			return commentlist;
		}

		public void setCommentlist(List<DriverCommentListEntity> commentlist) {
			this.commentlist = commentlist;
		}

		public String getCommentsize() {
			return commentsize;
		}

		public void setCommentsize(String commentsize) {
			this.commentsize = commentsize;
		}

	}

	public class DriverLableEntity {
		private String skills;
		private String service;
		private String environment;

		public String getSkills() {
			return skills;
		}

		public void setSkills(String skills) {
			this.skills = skills;
		}

		public String getService() {
			return service;
		}

		public void setService(String service) {
			this.service = service;
		}

		public String getEnvironment() {
			return environment;
		}

		public void setEnvironment(String environment) {
			this.environment = environment;
		}

	}

	public class DriverCommentListEntity {
		private String starlevel;
		private String content;
		private String user_nicename;
		private String avater;

		public String getStarlevel() {
			return starlevel;
		}

		public void setStarlevel(String starlevel) {
			this.starlevel = starlevel;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUser_nicename() {
			return user_nicename;
		}

		public void setUser_nicename(String user_nicename) {
			this.user_nicename = user_nicename;
		}

		public String getAvater() {
			return avater;
		}

		public void setAvater(String avater) {
			this.avater = avater;
		}

	}
}
