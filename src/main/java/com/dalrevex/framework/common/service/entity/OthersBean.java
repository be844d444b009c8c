package com.dalrevex.framework.common.service.entity;

/**
 * Reply of the third-party login: the same user shape as LoginBean.
 */
public class OthersBean {
	private LoginBean.LoginEntity data;

	public LoginBean.LoginEntity getData() {
		return data;
	}
}
