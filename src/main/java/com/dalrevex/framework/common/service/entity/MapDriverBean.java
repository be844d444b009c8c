/*
 * Holds the map markers around a point: data contains three lists, for cars, stations and
 * companies. Each list defaults to empty, so a missing group loops as zero items.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the drivers around a point: cars, stations and companies, points "lng,lat".
 */
public class MapDriverBean {
	private MapDataEntity data;

	public MapDataEntity getData() {
		return data;
	}

	public static class MapDataEntity {
		private List<MapDriverEntity> carinfo = new ArrayList<MapDriverEntity>();
		private List<stationinfoEntity> stationinfo = new ArrayList<stationinfoEntity>();
		/**
		 * The reply key companyinfo is mapped onto this field by Gson's SerializedName. The Java
		 * field name can change, but the annotation value must match the reply key.
		 */
		@SerializedName("companyinfo")
		private List<CompanyinfoEntity> companyinfoEntity = new ArrayList<CompanyinfoEntity>();

		public List<MapDriverEntity> getCarinfo() {
			return carinfo;
		}

		public List<stationinfoEntity> getStationinfo() {
			return stationinfo;
		}

		public List<CompanyinfoEntity> getCompanyinfoEntity() {
			return companyinfoEntity;
		}
	}

	public static class MapDriverEntity {
		/**
		 * location is 'lng,lat' with longitude first, so '116.4,39.9' must be swapped to build an
		 * AMap LatLng(39.9, 116.4).
		 */
		private String location;
		private String carno;
		private String img;

		public String getLocation() {
			return location;
		}

		public String getCarno() {
			return carno;
		}

		public String getImg() {
			return img;
		}
	}

	public static class stationinfoEntity {
		/**
		 * Station and company positions arrive as a points string in the same lng,lat order and
		 * are not split here.
		 */
		private String points;
		private String stationname;

		public String getPoints() {
			return points;
		}

		public String getStationname() {
			return stationname;
		}
	}

	public static class CompanyinfoEntity {
		private String points;
		private String companyname;

		public String getPoints() {
			return points;
		}

		public String getCompanyname() {
			return companyname;
		}
	}
}
