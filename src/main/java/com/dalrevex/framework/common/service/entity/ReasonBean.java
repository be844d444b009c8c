package com.dalrevex.framework.common.service.entity;

/**
 * One cancel reason in the cancel dialog, and whether it is picked.
 */
public class ReasonBean {
	private String msg;
	private boolean checked;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
