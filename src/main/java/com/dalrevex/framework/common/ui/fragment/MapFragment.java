/*
 * Shows an AMap 2D map centred on the user, with custom zoom and relocate controls, a fixed
 * message list and two action buttons. Setting this fragment as the map's location source makes
 * the map call activate and deactivate, which start and stop an AMapLocationClient; a successful
 * fix is saved to preferences, gets a marker and sets flag. Each finished camera move clears the
 * map and reverse-geocodes the new centre. Once flag is 1, it also records the centre as
 * startPoint and requests nearby drivers, which refreshAroundDriver draws. The geocode reply fills
 * nowCity, nowAddress and nowDistrict for the appointment button and drops a bouncing marker at
 * the centre.
 */
package com.dalrevex.framework.common.ui.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.MapDriverBean;
import com.dalrevex.framework.common.service.entity.MsgBean;
import com.dalrevex.framework.common.ui.activity.AppointmentCarActivity;
import com.dalrevex.framework.common.ui.activity.DriverDetailActivity;
import com.dalrevex.framework.common.ui.base.BaseFragment;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own location source, location listener, click handler, geocode listener and
 * info-window adapter, so every map callback reads and writes the fields below.
 */
public class MapFragment extends BaseFragment implements LocationSource, AMapLocationListener, View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener,
        AMap.InfoWindowAdapter {
    private MapView mapView;
    private Button mDirectBtn, mAppointBtn;// 直接乘车，预约用车
    private ListView msgLv;// 消息
    /**
     * These on-map controls stand in for the SDK's zoom and my-location buttons, which
     * initComponent switches off.
     */
    private ImageView zoomIn, zoomOut, reLocation;
    private UiSettings mUiSettings;
    /**
     * Centre of the map after the last finished camera move; the geocode reply draws its marker at
     * this point.
     */
    private LatLng latLng;
    // 高德相关
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; while it is null, fixes are not passed on to the
     * map's location layer.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Created in activate and destroyed and nulled in deactivate, so a null value means location
     * updates are stopped.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Stays 0 until MyAMapLocationListener gets its first successful fix, then becomes 1; only
     * then do camera moves record startPoint and request drivers.
     */
    private int flag = 0;// 设置标识符
    /**
     * Held as "lng,lat", longitude first; it stays empty until a camera move finishes after the
     * first fix, and is sent as it is with the appointment request.
     */
    private String startPoint = "";

    // adapter
    private BaseQuickAdapter<MsgBean> adapter;

    // 地址
    private String nowAddress, nowCity, nowDistrict;

    // 设置坐标
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    // 获取坐标
    public LatLng getLatLng() {
        return this.latLng;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_map, container, false);

        this.mapView = root.findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before init calls getMap; the resume,
        // pause, save and destroy overrides forward to it the same way.
        mapView.onCreate(savedInstanceState);

        return super.createView(root);
    }

    @Override
    protected void findWidgets() {
        this.zoomIn = findView(R.id.iv_map_zoomin);
        this.zoomOut = findView(R.id.iv_map_zoomout);
        this.reLocation = findView(R.id.iv_map_relocation);

        this.mDirectBtn = findView(R.id.btn_map_fragment_callcar);
        this.mAppointBtn = findView(R.id.btn_map_fragment_appointcar);
        this.msgLv = findView(R.id.lv_map_fragment_msg);
    }

    @Override
    protected void initListener() {
        this.zoomIn.setOnClickListener(this);
        this.zoomOut.setOnClickListener(this);
        this.reLocation.setOnClickListener(this);
        this.mDirectBtn.setOnClickListener(this);
        this.mAppointBtn.setOnClickListener(this);

        // Uses aMap, which exists only after init() runs inside initComponent, so initComponent
        // has to run before initListener.
        this.aMap.setOnCameraChangeListener(this);
        // 设置当单击地图的infowindow，来处理点击事件
        this.aMap.setOnInfoWindowClickListener(this);
        // 设置自定义InfoWindow样式
        this.aMap.setInfoWindowAdapter(this);

    }

    @Override
    protected void initComponent() {
        init();
        initAdapter();

        // 设置定位监听
        this.aMap.setLocationSource(this);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        this.aMap.setMyLocationEnabled(true);
        // 设置比例尺
        this.mUiSettings.setScaleControlsEnabled(true);
        // 放大缩小控件
        this.mUiSettings.setZoomControlsEnabled(false);
        // The SDK's compass and my-location button stay hidden; the reLocation image does the job
        // of the latter.
        this.mUiSettings.setCompassEnabled(false);
        this.mUiSettings.setMyLocationButtonEnabled(false);
        // 设置滚动手势
        this.mUiSettings.setScrollGesturesEnabled(true);
        // 设置缩放手势是否启动
        this.mUiSettings.setZoomGesturesEnabled(true);

        // 设置放大级别
        CameraUpdate cu = CameraUpdateFactory.zoomTo(18);
        // Zoom 18 is also the level the relocate button returns to.
        this.aMap.moveCamera(cu);
    }

    private void initAdapter() {
        // convert binds nothing, so each row shows the item layout exactly as inflated.
        this.adapter = new BaseQuickAdapter<MsgBean>(getActivity(), R.layout.item_msglist) {
            @Override
            public void convert(BaseViewHolder helper, MsgBean item, int position) {
            }
        };
        this.msgLv.setAdapter(this.adapter);
        List<MsgBean> data = new ArrayList<MsgBean>();
        // Six empty MsgBean objects give the list a fixed six rows.
        for (int i = 0; i < 6; i++) {
            MsgBean object = new MsgBean();
            data.add(object);
        }
        this.adapter.refreshGridOrListViews(data);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map and its UI settings come from the current MapView: the fragment's view, and so
        // its MapView, is made anew each time TripActivity shows it.
        this.aMap = this.mapView.getMap();
        this.mUiSettings = this.aMap.getUiSettings();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Successful fixes go to the map's location layer, which draws the my-location dot;
        // failures are logged with their code and text. After deactivate mListener is null, so any
        // fix that arrives late is dropped.
        if (this.mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                this.mListener.onLocationChanged(amapLocation);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
        // Stopping location on pause releases the client; the next activate then builds a fresh
        // one.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Because of the null check, a repeated activate while a client is running only swaps the
        // map listener and keeps that client.
        this.mListener = listener;
        if (this.locationClient == null) {
            this.locationClient = new AMapLocationClient(getActivity());
            this.locationOption = new AMapLocationClientOption();
            // 设置定位监听
            this.locationClient.setLocationListener(this);
            // 高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
            this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // MyAMapLocationListener is the handler that saves the fix to preferences and sets
            // flag.
            this.locationClient.setLocationListener(new MyAMapLocationListener());
            this.locationClient.setLocationOption(this.locationOption);
            this.locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        this.mListener = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            // stopLocation halts updates and onDestroy releases the client; the field is nulled
            // next so that activate can build a new one.
            this.locationClient.onDestroy();
        }
        this.locationClient = null;
    }

    /**
     * 绘制当前位置marker
     *
     * @param latlng
     *            坐标
     * @param title
     *            标题
     */
    private void canvar(LatLng latlng, String title) {
        // A red default pin (hue 0), draggable, titled with the full geocoded address; it bounces
        // in from 100 px above and shows its info window at once.
        Marker marker = this.aMap.addMarker(new MarkerOptions().position(latlng).title(title)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0F)).draggable(true));
        jumpPoint(latlng, marker);
        marker.showInfoWindow();
    }

    /**
     * 监听点击infowindow窗口事件回调 作用：为详细
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only snippets that begin with "http" open driver details, passing the title as carno.
        // Driver markers get either their image URL or the literal "http", so drivers without an
        // image still match; the "empty" placeholder that render writes does not.
        String imgpath = marker.getSnippet();
        if (imgpath.substring(0, 4).equals("http")) {
            IntentUtils.startAtyWithSingleParam(getActivity(), DriverDetailActivity.class, "carno",
                    marker.getTitle());
        }

    }

    /**
     * 编写接口方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_map_zoomin:
            // 缩小
            this.aMap.moveCamera(CameraUpdateFactory.zoomOut());
            break;
        case R.id.iv_map_zoomout:
            // 放大
            this.aMap.moveCamera(CameraUpdateFactory.zoomIn());
            break;
        case R.id.iv_map_relocation:
            // 回到当前位置
            String points = PreferUtils.getString("points", "");
            if (!points.isEmpty()) {
                LatLng latlng = new LatLng(Double.parseDouble(points.split(",")[1]), Double.parseDouble(points.split(",")[0]));
                // The arguments are target, zoom 18, tilt 0 and bearing 30 degrees.
                this.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 18, 0, 30)));
            }
            break;
        // startPoint is empty, and the three address fields are null, until a camera move after
        // the first fix and a geocode reply have filled them.
        case R.id.btn_map_fragment_appointcar:
            // 预约用车: 以地图中心为出发地
            IntentUtils.startAtyWithParams(getActivity(), AppointmentCarActivity.class, ParamUtils.build()
                    .put("startPoint", this.startPoint).put("nowCity", this.nowCity)
                    .put("nowAddress", this.nowAddress).put("nowDistrict", this.nowDistrict).create());
            break;
        default:
            break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 地图更改事件
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Clearing removes every marker, including the location marker and earlier driver markers,
        // before the new centre's marker and drivers are drawn.
        if (this.aMap != null) {
            this.aMap.clear();
        }
        // Stored before the reverse geocode, because onRegeocodeSearched draws its marker at
        // getLatLng().
        setLatLng(cameraPosition.target);
        LatLonPoint llPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        jumpMapFromlatlng(llPoint);
        if (this.flag == 1) {
            // Example: a target at latitude 30.5 and longitude 114.3 gives "114.3,30.5", the same
            // lng,lat order as the saved points preference.
            this.startPoint = cameraPosition.target.longitude + "," + cameraPosition.target.latitude;
            getDriver(cameraPosition.target.longitude + "," + cameraPosition.target.latitude);
        }
    }

    /**
     * 标签跳动效果
     *
     * @param target
     *            坐标
     * @param marker
     *            跳动的marker
     */
    public void jumpPoint(final LatLng target, final Marker marker) {
        final Handler handler = new Handler();
        // The start time and the start position are fixed once; each step of the Runnable reads
        // only the elapsed time.
        final long start = SystemClock.uptimeMillis();
        Projection proj = this.aMap.getProjection();
        final Point startPoint = proj.toScreenLocation(target);
        // The start is 100 px above the target on screen, turned back into a LatLng so the marker
        // drops straight down at any zoom.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time over 1500 ms is the input, so 750 ms gives 0.5; BounceInterpolator
                // maps it to t, and the position blends the start and the target by t.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                double lng = t * target.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * target.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                MapFragment.this.aMap.invalidate();
                // Reposts about every 16 ms, roughly 60 steps a second, until t reaches 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    private void jumpMapFromlatlng(LatLonPoint llPoint) {
        // 逆编码搜索，根据经纬度获取地址
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        // latLonPoint参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(llPoint, 300, "autonavi");
        // The result comes back later, in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only CODE_AMAP_SUCCESS counts as success. Other codes than a network or key error end without any message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {

            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                this.nowCity = result.getRegeocodeAddress().getCity();
                // Keeps the text after the first "市": "A省B市C区D路" becomes "C区D路", and an address
                // without "市" is kept whole.
                this.nowAddress = addressName.split("市").length < 2 ? addressName : addressName.split("市")[1];
                this.nowDistrict = result.getRegeocodeAddress().getDistrict();
                // Draws at getLatLng(), the centre stored by the latest onCameraChangeFinish.
                canvar(getLatLng(), "当前位置：" + addressName);
            } else {
                ToastUtils.custom("暂无搜索结果");
            }
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            ToastUtils.custom("网络异常");
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            ToastUtils.custom("key异常");
        }

    }

    private void getDriver(String points) {
        // Asks for drivers around the "lng,lat" points, with this fragment as the receiver.
        ProxyUtils.getHttpProxy().getAroundDriver(this, points, "1");
    }

    protected void refreshAroundDriver(MapDriverBean mapDriverBean) {

        // Adds drivers, then stations, then companies on top of the map that onCameraChangeFinish
        // last cleared.
        addDriversToMap(mapDriverBean.getData().getCarinfo());
        addStationsToMap(mapDriverBean.getData().getStationinfo());
        addCompanysToMap(mapDriverBean.getData().getCompanyinfoEntity());
    }

    /**
     * 在地图上添加司机Marker
     */
    private void addDriversToMap(List<MapDriverBean.MapDriverEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            // Location is "lng,lat", so str[1] is latitude; each driver gets the taxi icon and its
            // car number as title.
            String[] str = list.get(i).getLocation().split(",");
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0])));
            markerOption.title(list.get(i).getCarno());
            // The literal "http" snippet for drivers without an image keeps onInfoWindowClick
            // working for them.
            if (TextUtils.isEmpty(list.get(i).getImg()))
                markerOption.snippet("http");// 随便取数值
            else
                markerOption.snippet(list.get(i).getImg());
            // 显示自定义的icon样式
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_taxi));
            Marker marker = this.aMap.addMarker(markerOption);
            // 隐藏InfoWindow
            marker.hideInfoWindow();
        }
    }

    /**
     * 在地图上添加车站Marker
     */
    private void addStationsToMap(List<MapDriverBean.stationinfoEntity> data) {
        // Unlike drivers, stations and companies show their info windows straight away; the same
        // "lng,lat" parsing applies.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String[] str = data.get(i).getPoints().split(",");
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0])));
                markerOption.title(data.get(i).getStationname());
                // 显示自定义的icon样式
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_trip_station));
                Marker marker = this.aMap.addMarker(markerOption);
                // 显示InfoWindow
                marker.showInfoWindow();
            }
        }
    }

    /**
     * 在地图上添加运营公司Marker
     */
    private void addCompanysToMap(List<MapDriverBean.CompanyinfoEntity> data) {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String[] str = data.get(i).getPoints().split(",");
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0])));
                // The company name is the title that render shows in the info window.
                markerOption.title(data.get(i).getCompanyname());
                // 显示自定义的icon样式
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.bg_trip_company));
                Marker marker = this.aMap.addMarker(markerOption);
                // 显示InfoWindow
                marker.showInfoWindow();
            }
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // AMap asks getInfoWindow first and uses its view for the whole window, so this method is
        // only a fallback; both build the same layout through render.
        View infoContent = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    public void render(Marker marker, View view) {
        ImageView badge = view.findViewById(R.id.badge);
        // Each view is freshly inflated, so the badge starts from the default image every time.
        badge.setImageResource(R.drawable.icon_login);// 默认图片

        String title = marker.getTitle();
        String imgpath = marker.getSnippet();
        // A marker with no snippet gets "empty" written back and a hidden badge; any other snippet
        // shows the badge.
        if (TextUtils.isEmpty(imgpath)) {
            // 设置为默认
            marker.setSnippet("empty");
            badge.setVisibility(View.GONE);
        } else
            badge.setVisibility(View.VISIBLE);
        // imgpath still holds the snippet as it was before the placeholder was written, and it is
        // passed as the image URI.
        ImageLoader.getInstance().displayImage(imgpath, badge,
                PassagersApplication.getSimpleOptions(Integer.valueOf(0), Integer.valueOf(0)));
        TextView titleUi = view.findViewById(com.umeng.socailshare.R.id.title);
        // The title uses colour font_title both as the view colour and as a span, at size 12; a
        // null title clears the text.
        titleUi.setTextColor(getResources().getColor(R.color.font_title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_title)), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(12);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }

    }

    /**
     * Writes the latest fix to preferences for the relocation button and draws a location marker.
     * It also sets flag so later camera moves fetch nearby drivers. A failed fix changes nothing.
     */
    class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                return;
            }
            PreferUtils.put("city", aMapLocation.getCity());
            PreferUtils.put("points", aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
            LatLng latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // This marker lasts only until the next onCameraChangeFinish clears the map.
            MapFragment.this.aMap.addMarker(new MarkerOptions().position(latlng).title(aMapLocation.getAddress())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.menu_location)).draggable(true));
            MapFragment.this.flag = 1;
        }
    }

}
