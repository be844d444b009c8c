/*
 * Holds one page of news items, with data defaulting to an empty list. Each item holds its id,
 * title, time, hit count and smeta as raw strings.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the news list, one page.
 */
public class NoticeListBean {
	private List<NoticeListEntity> data = new ArrayList<NoticeListEntity>();

	public List<NoticeListEntity> getData() {
		return data;
	}

	public static class NoticeListEntity {
		private String id;
		private String post_title;
		private String add_time;
		private String post_hits;
		/**
		 * smeta is returned as received, with no parsing in this class.
		 */
		private String smeta;

		public String getId() {
			return id;
		}

		public String getPost_title() {
			return post_title;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getPost_hits() {
			return post_hits;
		}

		public String getSmeta() {
			return smeta;
		}
	}
}
