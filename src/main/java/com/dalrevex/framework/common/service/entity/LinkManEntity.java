package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of LinkManBean that starts empty. toString delegates to the list, so an empty list
 * prints LinkManEntity [data=[]].
 */
public class LinkManEntity {
	private List<LinkManBean> data = new ArrayList<LinkManBean>();

	public List<LinkManBean> getData() {
		return data;
	}

	public void setData(List<LinkManBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "LinkManEntity [data=" + data + "]";
	}

}
