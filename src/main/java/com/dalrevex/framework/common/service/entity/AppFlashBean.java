package com.dalrevex.framework.common.service.entity;

/**
 * Reply of the start-up advert: the picture and its link.
 */
public class AppFlashBean {
	private AppFlashEntity data;

	public AppFlashEntity getData() {
		return data;
	}

	public static class AppFlashEntity {
		private String pic;
		private String url;

		public String getPic() {
			return pic;
		}

		public String getUrl() {
			return url;
		}
	}
}
