/*
 * Holds one DriverDetailEntity under data: a flat record of car, line, station, seat and driver
 * fields plus four rating values, with getters, setters and a toString. Identifiers, counts and
 * times are Strings, while avgstar, skills, service and environment are doubles. The entity is a
 * non-static inner class, so it can only be created through an existing DriverDetailBean, as
 * bean.new DriverDetailEntity().
 */
package com.dalrevex.framework.common.service.entity;

public class DriverDetailBean {
	private DriverDetailEntity data;

	public void setData(DriverDetailEntity data) {
		this.data = data;
	}

	public DriverDetailEntity getData() {
		return data;
	}

	public class DriverDetailEntity {
		/**
		 * These values stay Strings exactly as set, and nothing here parses or checks them. A
		 * count such as passengernumber must be parsed before arithmetic, and Integer.parseInt
		 * throws NumberFormatException on null or non-numeric text.
		 */
		private String carid;
		private String amapid;
		private String carno;
		private String lineid;
		private String stationid;
		private String carstatus;
		private String isreturn;
		private String passengernumber;
		/**
		 * seatnumber and bookseatnumber are independent fields; nothing in this class keeps the
		 * booked count at or below the seat count.
		 */
		private String seatnumber;
		private String bookseatnumber;
		private String listorder;
		private String addtime;
		private String startname;
		private String endname;
		private String tel;
		private String drivername;
		private String servicecounts;
		private String img;
		private String driversn;
		private String carpoints;
		/**
		 * The four ratings are primitive doubles that default to 0.0, so a rating that was never
		 * set reads the same as one set to zero. DriverCommentBean.DriverLableEntity carries the
		 * skills, service and environment names as Strings instead.
		 */
		private double avgstar;
		private double skills;
		private double service;
		private double environment;
		private String driverid;
		
		
		public String getDriversn() {
			return driversn;
		}

		public void setDriversn(String driversn) {
			this.driversn = driversn;
		}

		public String getCarpoints() {
			return carpoints;
		}

		public void setCarpoints(String carpoints) {
			this.carpoints = carpoints;
		}

		public String getCarid() {
			return carid;
		}

		public void setCarid(String carid) {
			this.carid = carid;
		}

		public String getAmapid() {
			return amapid;
		}
		public void setAmapid(String amapid) {
			this.amapid = amapid;
		}

		public String getCarno() {
			return carno;
		}

		public void setCarno(String carno) {
			this.carno = carno;
		}

		public String getLineid() {
			return lineid;
		}

		public void setLineid(String lineid) {
			this.lineid = lineid;
		}

		public String getStationid() {
			return stationid;
		}

		public void setStationid(String stationid) {
			this.stationid = stationid;
		}

		public String getCarstatus() {
			return carstatus;
		}

		public void setCarstatus(String carstatus) {
			this.carstatus = carstatus;
		}

		public String getIsreturn() {
			return isreturn;
		}

		public void setIsreturn(String isreturn) {
			this.isreturn = isreturn;
		}

		public String getPassengernumber() {
			return passengernumber;
		}

		public void setPassengernumber(String passengernumber) {
			this.passengernumber = passengernumber;
		}

		public String getSeatnumber() {
			return seatnumber;
		}

		public void setSeatnumber(String seatnumber) {
			this.seatnumber = seatnumber;
		}

		public String getBookseatnumber() {
			return bookseatnumber;
		}

		public void setBookseatnumber(String bookseatnumber) {
			this.bookseatnumber = bookseatnumber;
		}

		public String getListorder() {
			return listorder;
		}

		public void setListorder(String listorder) {
			this.listorder = listorder;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public String getStartname() {
			return startname;
		}

		public void setStartname(String startname) {
			this.startname = startname;
		}

		public String getEndname() {
			return endname;
		}

		public void setEndname(String endname) {
			this.endname = endname;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getDrivername() {
			return drivername;
		}

		public void setDrivername(String drivername) {
			this.drivername = drivername;
		}

		public String getServicecounts() {
			return servicecounts;
		}

		public void setServicecounts(String servicecounts) {
			this.servicecounts = servicecounts;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public double getSkills() {
			return skills;
		}

		public void setSkills(double skills) {
			this.skills = skills;
		}

		public double getService() {
			return service;
		}

		public void setService(double service) {
			this.service = service;
		}

		public double getEnvironment() {
			return environment;
		}

		public void setEnvironment(double environment) {
			this.environment = environment;
		}

		public double getAvgstar() {
			return avgstar;
		}

		public void setAvgstar(double avgstar) {
			this.avgstar = avgstar;
		}

		public String getDriverid() {
			return driverid;
		}

		public void setDriverid(String driverid) {
			this.driverid = driverid;
		}

		/**
		 * Builds one line of name=value pairs in a fixed order that differs from the field order,
		 * ending with driverid and carpoints. A null String prints as null, and a double prints
		 * through Double.toString, so an avgstar of 4 prints as 4.0 and 4.5 prints as 4.5. A new
		 * field appears here only if it is added to this concatenation by hand.
		 */
		@Override
		public String toString() {
			return "DriverDetailEntity [carid=" + carid + ", amapid=" + amapid + ", carno=" + carno + ", lineid="
					+ lineid + ", stationid=" + stationid + ", carstatus=" + carstatus + ", isreturn=" + isreturn
					+ ", passengernumber=" + passengernumber + ", seatnumber=" + seatnumber + ", bookseatnumber="
					+ bookseatnumber + ", listorder=" + listorder + ", addtime=" + addtime + ", startname=" + startname
					+ ", endname=" + endname + ", tel=" + tel + ", drivername=" + drivername + ", servicecounts="
					+ servicecounts + ", img=" + img + ", skills=" + skills + ", service=" + service + ", environment="
					+ environment + ", avgstar=" + avgstar + ", driverid=" + driverid + ", carpoints=" + carpoints + "]";
		}

		
	}
}
