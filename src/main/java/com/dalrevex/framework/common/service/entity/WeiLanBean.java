/*
 * Wraps one weilan string in a non-static inner WeiLanEntity, created through a bean as bean.new
 * WeiLanEntity(); data stays null until set.
 */
package com.dalrevex.framework.common.service.entity;

public class WeiLanBean {
	private WeiLanEntity data;

	public WeiLanEntity getData() {
		return data;
	}

	public void setData(WeiLanEntity data) {
		this.data = data;
	}

	public class WeiLanEntity {
		private String weilan;

		public String getWeilan() {
			return weilan;
		}

		public void setWeilan(String weilan) {
			this.weilan = weilan;
		}

	}
}
