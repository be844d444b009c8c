package com.dalrevex.framework.common.service.entity;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps2d.model.LatLng;

/**
 * A city's service fence on the map; empty until set, so every point is outside.
 */
public class CircleMapBean {
	private String cityName;
	private List<LatLng> latLngs = new ArrayList<LatLng>();

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<LatLng> getLatLngs() {
		return latLngs;
	}

	public void setLatLngs(List<LatLng> latLngs) {
		this.latLngs = latLngs;
	}
}
