package com.dalrevex.framework;

import android.app.Application;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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

    private static PassagersApplication instance;

    public static PassagersApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getSimpleOptions(0, 0)).build());
    }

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
     * 定位一次, 结果存入偏好并广播
     */
    public void requestLocation() {
        final AMapLocationClient client = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {
                client.stopLocation();
                client.onDestroy();
                if (location == null || location.getErrorCode() != 0) {
                    return;
                }
                String lng = String.valueOf(location.getLongitude());
                String lat = String.valueOf(location.getLatitude());
                PreferUtils.put("locationlong", lng);
                PreferUtils.put("locationlat", lat);
                PreferUtils.put("locationCity", location.getCity());
                PreferUtils.put("locationDistrict", location.getDistrict());
                Intent intent = new Intent(RECIVER_UPDATA);
                intent.setPackage(getPackageName());
                intent.putExtra("locationCity", location.getCity());
                intent.putExtra("locationAddress", location.getAddress());
                intent.putExtra("locationlong", lng);
                intent.putExtra("locationlat", lat);
                intent.putExtra("locationDistrict", location.getDistrict());
                sendBroadcast(intent);
            }
        });
        client.startLocation();
    }
}
