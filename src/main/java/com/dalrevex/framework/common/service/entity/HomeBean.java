/*
 * Holds one HomeEntity under data. It groups a list of LunImgBean slide entries, a DayPriceBean of
 * four price strings, two strings named kftel and kmprice, and a MsgListBean with a title and an
 * id. Each class is a plain holder of fields with getters and setters. All four inner classes are
 * non-static, so each must be created through a HomeBean instance, as home.new LunImgBean().
 */
package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
	private HomeEntity data;

	public HomeEntity getData() {
		return data;
	}

	public void setData(HomeEntity data) {
		this.data = data;
	}

	public class HomeEntity {
		/**
		 * Begins as an empty ArrayList, so getSlides returns an empty list rather than null until
		 * setSlides replaces it. bookdayset and latestnews have no initializer and stay null until
		 * set.
		 */
		private List<LunImgBean> slides = new ArrayList<HomeBean.LunImgBean>();
		private DayPriceBean bookdayset;
		private String kftel;
		private String kmprice;
		private MsgListBean latestnews;

		public MsgListBean getLatestnews() {
			return latestnews;
		}

		public void setLatestnews(MsgListBean latestnews) {
			this.latestnews = latestnews;
		}

		public String getKftel() {
			return kftel;
		}

		public void setKftel(String kftel) {
			this.kftel = kftel;
		}

		public String getKmprice() {
			return kmprice;
		}

		public void setKmprice(String kmprice) {
			this.kmprice = kmprice;
		}

		public List<LunImgBean> getSlides() {
			return slides;
		}

		public void setSlides(List<LunImgBean> slides) {
			this.slides = slides;
		}

		public DayPriceBean getBookdayset() {
			return bookdayset;
		}

		public void setBookdayset(DayPriceBean bookdayset) {
			this.bookdayset = bookdayset;
		}

	}

	public class MsgListBean {
		private String post_title;
		private String id;

		public String getPost_title() {
			return post_title;
		}

		public void setPost_title(String post_title) {
			this.post_title = post_title;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

	}

	public class LunImgBean {
		private String slide_pic;

		public String getSlide_pic() {
			return slide_pic;
		}

		public void setSlide_pic(String slide_pic) {
			this.slide_pic = slide_pic;
		}

	}

	public class DayPriceBean {
		private String allprice;
		private String bookprice;
		/**
		 * The 7-suffixed prices are separate fields; nothing in this class derives them from
		 * allprice or bookprice.
		 */
		private String allprice7;
		private String bookprice7;

		public String getAllprice7() {
			return allprice7;
		}

		public void setAllprice7(String allprice7) {
			this.allprice7 = allprice7;
		}

		public String getBookprice7() {
			return bookprice7;
		}

		public void setBookprice7(String bookprice7) {
			this.bookprice7 = bookprice7;
		}

		public String getAllprice() {
			return allprice;
		}

		public void setAllprice(String allprice) {
			this.allprice = allprice;
		}

		public String getBookprice() {
			return bookprice;
		}

		public void setBookprice(String bookprice) {
			this.bookprice = bookprice;
		}

	}

}
