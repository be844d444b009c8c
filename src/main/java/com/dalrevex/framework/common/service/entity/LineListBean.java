/*
 * Holds the line-list reply, with data defaulting to an empty list. Each entry carries the line
 * id, end names, travel time, two price pairs and two fences, all as unparsed strings that callers
 * must convert.
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the line lists; prices are numeric text, fences "lng,lat-lng,lat-...".
 */
public class LineListBean {
	private List<LineListEntity> data = new ArrayList<LineListEntity>();

	public List<LineListEntity> getData() {
		return data;
	}

	public static class LineListEntity {
		private String lineid;
		private String startname;
		private String endname;
		private String totaltime;
		/**
		 * The four prices are numeric text and are not converted here, so arithmetic needs parsing
		 * first, and a null field fails at that point.
		 */
		private String lineprice;
		private String linepriceb;
		private String bookPricep;
		private String bookPriceb;
		/**
		 * Fence text has the form lng,lat-lng,lat: splitting on '-' and then on ',' yields points
		 * with longitude first, so '120.1,30.2-120.3,30.4' gives two points.
		 */
		private String startweilan;
		private String endweilan;

		public String getLineid() {
			return lineid;
		}

		public String getStartname() {
			return startname;
		}

		public String getEndname() {
			return endname;
		}

		public String getTotaltime() {
			return totaltime;
		}

		public String getLineprice() {
			return lineprice;
		}

		public String getLinepriceb() {
			return linepriceb;
		}

		public String getBookPricep() {
			return bookPricep;
		}

		public String getBookPriceb() {
			return bookPriceb;
		}

		public String getStartweilan() {
			return startweilan;
		}

		public String getEndweilan() {
			return endweilan;
		}
	}
}
