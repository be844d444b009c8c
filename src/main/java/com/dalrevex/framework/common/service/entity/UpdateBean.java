package com.dalrevex.framework.common.service.entity;

/**
 * Reply of the version check: the newest version code and its download URL.
 */
public class UpdateBean {
	private UpdateEntity data;

	public UpdateEntity getData() {
		return data;
	}

	public static class UpdateEntity {
		private String versioncode;
		private String url;

		public String getVersioncode() {
			return versioncode;
		}

		public String getUrl() {
			return url;
		}
	}
}
