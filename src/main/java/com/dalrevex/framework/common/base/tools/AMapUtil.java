/*
 * Converts between the 2D map's LatLng and the search service's LatLonPoint, copying latitude and
 * longitude unchanged; a null argument throws NullPointerException.
 */
package com.dalrevex.framework.common.base.tools;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 说明 :地图与搜索坐标转换
 */
public class AMapUtil {

    private AMapUtil() {
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
