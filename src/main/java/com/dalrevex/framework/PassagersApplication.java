/*
 * Application subclass that exposes itself through a static accessor, sets Universal Image
 * Loader's default options at startup, and runs one-off location lookups. requestLocation asks the
 * GPS provider for a single fix. That fix goes to regeocode, which sends an AMap reverse-geocode
 * query. On success it stores longitude, latitude, city and district in preferences and broadcasts
 * them, with the formatted address, to this package only.
 */
package com.dalrevex.framework;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 说明 :Application, 给工具类提供Context, 初始化图片加载, 定位
 */
public class PassagersApplication extends Application {

    // 全局广播: 定位结果和数据更新
    public static final String RECIVER_UPDATA = "com.dalrevex.framework.passagers.updata_personmsg";

    /**
     * Set in onCreate. PreferUtils and BitmapUtil.SavePhoto reach the app through it, and
     * getInstance returns null before onCreate has run.
     */
    private static PassagersApplication instance;

    public static PassagersApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Image requests made without their own options use getSimpleOptions(0, 0), which caches
        // in memory and on disk.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getSimpleOptions(0, 0)).build());
    }

    /**
     * failRes is used both for an empty URI and for a failed load.
     */
    public static DisplayImageOptions getSimpleOptions(int loadingRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 定位一次: 位置来自设备的 GPS, 城市、区县和地址由逆地理编码得到; 结果存入偏好并广播
     */
    @SuppressWarnings("MissingPermission")
    public void requestLocation() {
        // The caller must hold location permission; without it the platform throws
        // SecurityException, since the lint warning is only suppressed.
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // requestSingleUpdate delivers at most one fix. Passing the main looper makes the
        // callbacks, and so regeocode, start on the main thread.
        manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                regeocode(location);
            }

            // Status and provider changes are ignored, so with GPS disabled no result arrives and
            // nothing is stored or broadcast.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    private void regeocode(final Location location) {
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A failed or empty search ends silently, and previously stored location values
                // stay in place.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                String lng = String.valueOf(location.getLongitude());
                String lat = String.valueOf(location.getLatitude());
                // Coordinates are stored as decimal strings, e.g. 116.397 becomes "116.397", and
                // are read back with getString.
                PreferUtils.put("locationlong", lng);
                PreferUtils.put("locationlat", lat);
                PreferUtils.put("locationCity", address.getCity());
                PreferUtils.put("locationDistrict", address.getDistrict());
                Intent intent = new Intent(RECIVER_UPDATA);
                // setPackage restricts delivery to receivers inside this app.
                intent.setPackage(getPackageName());
                intent.putExtra("locationCity", address.getCity());
                intent.putExtra("locationAddress", address.getFormatAddress());
                intent.putExtra("locationlong", lng);
                intent.putExtra("locationlat", lat);
                intent.putExtra("locationDistrict", address.getDistrict());
                sendBroadcast(intent);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // The answer arrives later in onRegeocodeSearched. The query covers 200 meters around the
        // point, and LatLonPoint takes latitude before longitude.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()),
                200, GeocodeSearch.AMAP));
    }
}
