/*
 * Holds one OrderEntity under data, a flat Serializable record of thirty-four String fields, each
 * with a getter and setter. Nothing here parses, validates or links the fields, so each value is
 * exactly what was last set, or null if it was never set. Unlike DriverDetailBean's entity,
 * OrderEntity is static, so it is created with new OrderBean.OrderEntity() and holds no reference
 * to an OrderBean.
 */
package com.dalrevex.framework.common.service.entity;

import java.io.Serializable;

public class OrderBean {
	private OrderEntity data;

	public void setData(OrderEntity data) {
		this.data = data;
	}

	public OrderEntity getData() {
		return data;
	}

	/**
	 * Marked Serializable; it declares no serialVersionUID, so the JVM
	 * derives one from the fields, and adding or removing a field changes it.
	 */
	public static class OrderEntity implements Serializable {
		/**
		 * The carid through addtime fields repeat those of DriverDetailBean.DriverDetailEntity
		 * with the same names and the same String type, so values copied between the two need no
		 * conversion.
		 */
		private String carid;
		private String carno;
		private String lineid;
		private String stationid;
		private String carstatus;
		private String isreturn;
		/**
		 * Seat and passenger counts are independent strings, and nothing keeps bookseatnumber
		 * within seatnumber. Integer.parseInt throws NumberFormatException on null or on text such
		 * as "", so guard before comparing.
		 */
		private String passengernumber;
		private String seatnumber;
		private String bookseatnumber;
		private String listorder;
		private String addtime;
		private String drivername;
		private String gender;
		private String age;
		private String img;
		private String driversn;
		private String tel;
		private String urgenttel;
		private String address;

		private String permitcartype;
		private String workstatus;
		private String pwd;
		private String servicecounts;
		/**
		 * avgstar is a String here but a double in DriverDetailEntity. Copying between them needs
		 * Double.parseDouble one way and String.valueOf the other, e.g. "4.5" to 4.5 and 4.5 back
		 * to "4.5".
		 */
		private String avgstar;
		private String status;

		/**
		 * startid and startname, and likewise endid and endname, are set separately, so an id and
		 * its name disagree if only one of them is updated.
		 */
		private String startid;
		private String startname;
		private String endid;
		private String endname;
		/**
		 * Prices and distance are Strings, so summing them needs parsing first. For example, new
		 * BigDecimal("12.50").add(new BigDecimal("3")) gives 15.50, while going through double can
		 * round.
		 */
		private String lineprice;
		private String bookprice;
		private String distance;
		private String location;
		private String driverid;

		/**
		 * The accessors come in a different order from the fields, with getDriverid among the seat
		 * accessors, and each one only returns or replaces its field, with no checks.
		 */
		public String getCarid() {
			return carid;
		}

		public void setCarid(String carid) {
			this.carid = carid;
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

		public String getDriverid() {
			return driverid;
		}

		public void setDriverid(String driverid) {
			this.driverid = driverid;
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

		public String getDriversn() {
			return driversn;
		}

		public void setDriversn(String driversn) {
			this.driversn = driversn;
		}

		public String getDrivername() {
			return drivername;
		}

		public void setDrivername(String drivername) {
			this.drivername = drivername;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getUrgenttel() {
			return urgenttel;
		}

		public void setUrgenttel(String urgenttel) {
			this.urgenttel = urgenttel;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPermitcartype() {
			return permitcartype;
		}

		public void setPermitcartype(String permitcartype) {
			this.permitcartype = permitcartype;
		}

		public String getWorkstatus() {
			return workstatus;
		}

		public void setWorkstatus(String workstatus) {
			this.workstatus = workstatus;
		}

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		public String getServicecounts() {
			return servicecounts;
		}

		public void setServicecounts(String servicecounts) {
			this.servicecounts = servicecounts;
		}

		public String getAvgstar() {
			return avgstar;
		}

		public void setAvgstar(String avgstar) {
			this.avgstar = avgstar;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStartid() {
			return startid;
		}

		public void setStartid(String startid) {
			this.startid = startid;
		}

		public String getStartname() {
			return startname;
		}

		public void setStartname(String startname) {
			this.startname = startname;
		}

		public String getEndid() {
			return endid;
		}

		public void setEndid(String endid) {
			this.endid = endid;
		}

		public String getEndname() {
			return endname;
		}

		public void setEndname(String endname) {
			this.endname = endname;
		}

		public String getLineprice() {
			return lineprice;
		}

		public void setLineprice(String lineprice) {
			this.lineprice = lineprice;
		}

		public String getBookprice() {
			return bookprice;
		}

		public void setBookprice(String bookprice) {
			this.bookprice = bookprice;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

	}
}
