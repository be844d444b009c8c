/*
 * The city list starts empty, so a reply without data yields zero cities instead of null. A city's
 * subcity list has no initializer and stays null when the reply leaves it out.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the city list with each city's districts and their fences.
 */
public class CityBean {
	private List<CityEntity> data = new ArrayList<CityEntity>();

	public List<CityEntity> getData() {
		return data;
	}

	public static class CityEntity {
		private String name;
		private List<DistrEntity> subcity;

		public String getName() {
			return name;
		}

		public List<DistrEntity> getSubcity() {
			return subcity;
		}
	}

	public static class DistrEntity {
		private String id;
		private String name;
		/**
		 * The district fence is kept as raw text and is not parsed here.
		 */
		private String weilan;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getWeilan() {
			return weilan;
		}
	}
}
