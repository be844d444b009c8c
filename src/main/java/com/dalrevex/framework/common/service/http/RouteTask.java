/*
 * Asks the AMap RouteSearch for a driving route and sends the first path's taxi cost, distance in
 * kilometres and duration in minutes to every registered listener. Callers set both points and
 * then call search; the answer arrives asynchronously in onDriveRouteSearched. The one instance is
 * built on the application context, and the listener list is guarded by its own lock.
 */
package com.dalrevex.framework.common.service.http;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalrevex.framework.common.service.entity.PositionEntity;

/**
 * 说明 :驾车路径规划, 回调费用、距离 (公里) 和时间
 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {

    /**
     * Created lazily and never cleared, so start and end points set by one caller stay in place
     * for the next until overwritten.
     */
    private static RouteTask instance;

    private final RouteSearch routeSearch;
    private final List<OnRouteCalculateListener> listeners = new ArrayList<OnRouteCalculateListener>();
    private PositionEntity startPoint;
    private PositionEntity endPoint;

    private RouteTask(Context context) {
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);
    }

    public static RouteTask getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the long-lived singleton does not keep an
            // activity.
            instance = new RouteTask(context.getApplicationContext());
        }
        return instance;
    }

    public void addRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setStartPoint(PositionEntity startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(PositionEntity endPoint) {
        this.endPoint = endPoint;
    }

    public void search() {
        if (startPoint == null || endPoint == null) {
            // With either point unset, the call does nothing and no listener hears anything.
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPoint.latitue, startPoint.longitude),
                new LatLonPoint(endPoint.latitue, endPoint.longitude));
        // Uses DrivingDefault mode with no waypoints, no avoid areas and an empty avoid-road. The
        // result comes back in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null, null, ""));
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            // Failed or empty searches are dropped, so listeners receive nothing rather than an
            // error.
            return;
        }
        DrivePath path = result.getPaths().get(0);
        // Metres become kilometres rounded to one decimal: 12345 m / 100 = 123.45, which rounds to
        // 123, and / 10 gives 12.3 km.
        float distance = Math.round(path.getDistance() / 100f) / 10f;
        // A listener must not add or remove listeners inside onRouteCalculate. The for-each would
        // see the list change and throw ConcurrentModificationException.
        synchronized (listeners) {
            for (OnRouteCalculateListener listener : listeners) {
                // Duration is seconds divided by 60 and truncated, so 359 s becomes 5 minutes.
                listener.onRouteCalculate(result.getTaxiCost(), distance, (int) (path.getDuration() / 60));
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    public interface OnRouteCalculateListener {
        void onRouteCalculate(float cost, float distance, int duration);
    }
}
