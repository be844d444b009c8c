/*
 * Public mutable holder of a coordinate pair, a city and an address.
 */
package com.dalrevex.framework.common.service.entity;

public class PositionEntity {
	public double latitue;
	public double longitude;
	public String city;
	public String address;

	/**
	 * Leaves both doubles at 0.0 and both strings null.
	 */
	public PositionEntity() {

	}

	/**
	 * Takes address before city; both are Strings, so swapped arguments still compile unnoticed.
	 */
	public PositionEntity(double latitude, double longtitude, String address,
			String city) {
		this.latitue = latitude;
		this.longitude = longtitude;
		this.address = address;
		this.city = city;
	}
}
