/*
 * Holds one region row as immutable text: all five values are fixed by the constructor and are
 * only read afterwards.
 */
package com.dalrevex.framework.common.service.entity;

/**
 * A row of the region database (xtt_region1): region_type "1" province, "2" city.
 */
public class City {
	private String region_id;
	private String parent_id;
	private String region_name;
	private String region_type;
	private String agency_id;

	/**
	 * Values are stored without checks, so any of them may be null. All five are Strings, so
	 * callers must pass them in exactly this order, because a swap would not fail to compile.
	 */
	public City(String region_id, String parent_id, String region_name, String region_type, String agency_id) {
		this.region_id = region_id;
		this.parent_id = parent_id;
		this.region_name = region_name;
		this.region_type = region_type;
		this.agency_id = agency_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public String getRegion_type() {
		return region_type;
	}

	public String getAgency_id() {
		return agency_id;
	}
}
