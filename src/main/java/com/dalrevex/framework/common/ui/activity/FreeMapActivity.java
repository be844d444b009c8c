/*
 * Lets the user pick a starting point inside a city's allowed area on an AMap map, and returns it
 * to the caller as the activity result. The area arrives as a polygon string extra. It is parsed
 * into freemapBean and drawn, and the city name extra is geocoded to centre the camera. There are
 * two ways to choose: typed text brings input tips into a list, and a map tap is reverse-geocoded
 * into a marker whose info window lists nearby POIs. Both test the chosen point with PtInPolygon
 * against the same polygon, and both finish with the same extras: cityName, countyName,
 * ditrictName, ditrictId and startPoint as "lng,lat".
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrevex.framework.common.base.tools.AMapUtil;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.CircleMapBean;
import com.dalrevex.framework.common.ui.adapter.InputTipAdapter;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.ClearEditText;
import com.dalrevex.framework.common.ui.widget.MyListView;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

public class FreeMapActivity extends BaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener {

    private ImageView colorIv;
    private LinearLayout bottomView;
    private TextView mTitle;
    private FrameLayout map;
    private ListView mSearchLv;
    private MapView mapView;
    private AMap aMap;
    private ClearEditText mContent;//输入框
    private InputTipAdapter inputTipAdapter;//输入提示
    private String from = "";
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Nearby POIs from the latest reverse geocode. The list is emptied when the tapped point lies
     * outside the area, and render reads it to build the info window.
     */
    private List<PoiItem> poiItems;
    private String nowCity;//当前城市
    private String nowDistrict = "";//区域名称
    private String nowAddress = "";//区域地址
    private Polygon polygon;
    /**
     * Holds the parsed fence, and its vertex list is what every PtInPolygon check runs against.
     */
    private CircleMapBean freemapBean = new CircleMapBean();//可选区域
    private String cityId = "";//城市id
    /**
     * Only one marker is kept, because each new reverse-geocode result destroys this one before
     * adding another.
     */
    private Marker marker;//标记点

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_freemap);
        mapView = findViewById(R.id.free_map);
        // The MapView must get onCreate with the saved state before init fetches its AMap, and the
        // lifecycle overrides below forward to it the same way.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void findWidgets() {
        colorIv = findView(R.id.iv_free_map_color);
        map = findView(R.id.rv_freemap_map);
        mSearchLv = findView(R.id.lv_freemap_input);
        mContent = findView(R.id.et_freemap_content);
        mTitle = findView(R.id.tv_freemap_title);
        bottomView = findView(R.id.ll_freemap_bottomview);
    }

    @Override
    protected void initComponent() {
        // The swatch uses the same RGB as the polygon fill in setfreemap, with alpha 100 instead
        // of 80.
        colorIv.setBackgroundColor(Color.argb(100, 128, 255, 172));
        setViewIsShow(true);
        // The same city name becomes the title, the geocode address and city, and the input-tip
        // city. The geocode answer arrives asynchronously in onGeocodeSearched.
        nowCity = getIntent().getStringExtra("nowCity");
        mTitle.setText(nowCity);
        jumpMapFromCity(nowCity);
    }

    /**
     * 页面view是否显示的控制方法
     *
     * @param isShow true显示地图，false显示搜索列表
     */
    private void setViewIsShow(boolean isShow) {
        // The map and bottomView are never both visible: true shows the map and hides bottomView,
        // and false does the reverse.
        if (isShow) {
            map.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            map.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // The null check makes a repeated init call do nothing, so the listeners and fence drawing
        // in setUpMap run once per AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置地图中心位置和缩放等级
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_dian));//设置定位蓝点的icon图标
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        CameraUpdate update = CameraUpdateFactory.zoomTo(12.0f);
        aMap.moveCamera(update);
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);
        // 围栏格式："lng,lat-lng,lat-..."
        String string = getIntent().getStringExtra("cityweilan");
        // Without the extra no polygon is drawn, and freemapBean's vertex list stays as the bean
        // holds it.
        if (!TextUtils.isEmpty(string)) {
            String result = string;
            String[] strs = result.split("-");
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < strs.length; i++) {
                // Each segment is "lng,lat", so index 1 is latitude and index 0 is longitude, and
                // "116.3,39.9" becomes LatLng(39.9, 116.3). A segment without a comma throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
                // and neither is caught here.
                LatLng latLng = new LatLng(Double.parseDouble(strs[i].split(",")[1]), Double.parseDouble(strs[i].split(",")[0]));
                latLngs.add(latLng);
            }
            freemapBean.setCityName(nowCity);
            freemapBean.setLatLngs(latLngs);
            // setfreemap clears the map first, so the polygon has to be drawn before any marker is
            // added.
            setfreemap(latLngs);
        }
    }

    @Override
    protected void initListener() {
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewIsShow(false);
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {//判断非空
                    // The city name is put before the typed keyword and is also passed as the
                    // query city. Each text change fires a new asynchronous request, and its
                    // answer arrives in onGetInputtips.
                    InputtipsQuery inputquery = new InputtipsQuery(nowCity + newText, nowCity);
                    Inputtips inputTips = new Inputtips(FreeMapActivity.this, inputquery);
                    inputTips.setInputtipsListener(FreeMapActivity.this);//输入提示回调
                    inputTips.requestInputtipsAsyn();//发送异步查询请求
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box goes back to the map, and any text shows bottomView instead.
                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    setViewIsShow(true);
                } else {
                    setViewIsShow(false);
                }
            }
        });
        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //使用List读取内容并传参
                Tip tip = (Tip) parent.getItemAtPosition(position);
                // Tips without a point were dropped in onGetInputtips, so tip.getPoint() is set
                // here. A point outside the fence only shows a toast and keeps the activity open.
                if (!PtInPolygon(AMapUtil.convertToLatLng(tip.getPoint()), freemapBean.getLatLngs())) {
                    ToastUtils.custom("该地区已超出选择区域");
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("cityName", mTitle.getText().toString());
                    // countyName joins nowCity, the title text and the tip name with no separator.
                    intent.putExtra("countyName", nowCity + mTitle.getText().toString() + tip.getName());
                    intent.putExtra("ditrictName", tip.getDistrict());//区域名称
                    intent.putExtra("ditrictId", cityId);//区域id
                    // startPoint puts longitude first, the same order as the fence string.
                    intent.putExtra("startPoint", tip.getPoint().getLongitude() + "," + tip.getPoint().getLatitude());//lng+","+lat
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }


    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // 正确返回
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // On success the tip list's adapter is replaced with the filtered tips. Any other code
            // is only logged, and the previous list stays on screen.
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++) {
                // A tip with no point (a plain keyword or a bus line) is no place to pick.
                if (tipList.get(i).getPoint() == null) {
                    // Removing at i and then decrementing keeps the index on the element that slid
                    // into its place. For [A without a point, B], i goes 0 → -1 → 0, so B is still
                    // checked.
                    tipList.remove(i--);
                    continue;
                }
                listString.add(tipList.get(i).getName());
                tipList.get(i).getPoint().getLatitude();
                Log.i("grage", "搜索的内容--" + tipList.get(i).getPoint().getLatitude() + "++++=+++" + tipList.get(i).getPoint().getLongitude());

            }
            // The adapter gets the same filtered list, so list positions match the tips the click
            // handler reads.
            inputTipAdapter = new InputTipAdapter(this, tipList);
            mSearchLv.setAdapter(inputTipAdapter);
        } else {
            Log.e("grage", rCode + "");
        }

    }

    /**
     * 传入地址，显示所在城市在地图上的页面位置
     * 地理编码搜索
     */
    private void jumpMapFromCity(String nowName) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 第一个参数表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(nowName, nowName);
        //异步请求
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 地理编码查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first geocode match is used. An empty or missing list leaves the camera at
            // the zoom 12 set in setUpMap.
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                //更新位置，设置缩放等级
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 14));
            }

        } else {
            Log.e("grage", rCode + "");
        }
    }

    private void setfreemap(List<LatLng> latLngs) {
        // clear removes every overlay, including any marker, before the polygon is added.
        aMap.clear();
        polygon = aMap.addPolygon(new PolygonOptions()
                .addAll(latLngs)
                .fillColor(Color.argb(80, 128, 255, 172))//填充色
                .strokeColor(Color.argb(20, 1, 1, 1))//边线
                .strokeWidth(5));
        aMap.invalidate();//刷新地图
    }

    /**
     * 判断点是否在多边形内
     *
     * @param point    检测点
     * @param APoints  多边形的顶点
     * @return 点在多边形内返回true, 否则返回false
     */
    public static boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        // Ray casting with longitude as the vertical axis: a ray goes from the point toward larger
        // latitude, and crossings with each edge are counted, wrapping from the last vertex to the
        // first. Take the square (lat,lng) (0,0),(0,10),(10,10),(10,0) and the point (5,5). The
        // edge (0,0)-(0,10) meets at x=0, which is not above 5, and the edge (10,10)-(10,0) meets
        // at x=10, which is. That gives one crossing, so the point is inside. An empty vertex list
        // gives zero crossings and false.
        int nCross = 0;
        int nCount = APoints.size();
        for (int i = 0; i < nCount; i++) {
            LatLng p1 = APoints.get(i);
            LatLng p2 = APoints.get((i + 1) % nCount);
            // 求解 y=p.y 与 p1p2 的交点
            if (p1.longitude == p2.longitude)
                continue;
            // The range is half-open, with the lower bound in and the upper bound out, so a ray
            // through a vertex where the boundary passes on is counted once, not twice.
            if (point.longitude < Math.min(p1.longitude, p2.longitude))
                continue;
            if (point.longitude >= Math.max(p1.longitude, p2.longitude))
                continue;
            // 求交点的 X 坐标
            double x = (point.longitude - p1.longitude)
                    * (p2.latitude - p1.latitude)
                    / (p2.longitude - p1.longitude) + p1.latitude;
            // x is the latitude where the edge meets the point's longitude, and only crossings at
            // a larger latitude than the point are counted.
            if (x > point.latitude)
                nCross++; // 只统计单边交点
        }
        // 单边交点为偶数，点在多边形之外
        return (nCross % 2 == 1);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap only starts a reverse geocode, and the marker and POI list appear when
        // onRegeocodeSearched answers.
        jumpMapFromlatlng(AMapUtil.convertToLatLonPoint(latLng));
    }

    private void jumpMapFromlatlng(LatLonPoint latLonPoint) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Searches within 300 metres of the tapped point, in AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，
        // 第二个参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The point comes from the echoed query, so it is the tapped location and not a
                // POI. The fence test below is on the tap itself.
                LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                poiItems = result.getRegeocodeAddress().getPois();
                if (!PtInPolygon(AMapUtil.convertToLatLng(latLonPoint), freemapBean.getLatLngs())) {
                    // Emptying the POI list is how an outside tap reaches render, which then shows
                    // the out-of-area text instead of choices.
                    poiItems.clear();
                }
                if (marker != null) {
                    marker.destroy();
                }
                // District and address are kept in fields because the info window's click handler
                // builds the result from them later.
                nowDistrict = result.getRegeocodeAddress().getDistrict();
                nowAddress = result.getRegeocodeAddress().getCity() + mTitle.getText().toString() + result.getRegeocodeAddress().getTownship();
                marker = aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPoint)).title("XXXX").icon(BitmapDescriptorFactory.defaultMarker(0.0f)).draggable(true));
                // showInfoWindow asks the adapter for a view, which runs render against the
                // poiItems set just above.
                marker.showInfoWindow();
            } else {
                ToastUtils.custom("暂无搜索结果");
            }
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            ToastUtils.custom("网络异常");
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            ToastUtils.custom("key异常");
        } else {
            // Codes other than success, a network error and a key error are only logged.
            Log.e("grage", rCode + "");
        }
    }



    @Override
    public View getInfoContents(Marker marker) {
        // Both adapter methods build the same view, so the window looks the same whichever one the
        // map uses.
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_pois, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_pois, null);
        render(marker, infoContent);
        return infoContent;
    }

    public void render(Marker marker, View view) {
        // Reads poiItems from the latest reverse geocode. A non-empty list shows clickable POIs,
        // and an empty one shows the out-of-area text. Choosing a POI returns the same extras as
        // the tip list, but countyName is built from nowAddress and the POI's text, and startPoint
        // from the POI's own coordinates.
        final MyListView listView = view.findViewById(R.id.lv_pois);
        TextView tvPois = view.findViewById(R.id.pois_name);
        if (poiItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            tvPois.setVisibility(View.GONE);
            listView.setAdapter(new MyAdapter(poiItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PoiItem poiItem = (PoiItem) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.putExtra("cityName", mTitle.getText().toString());
                    intent.putExtra("countyName", nowAddress + poiItem.toString());
                    intent.putExtra("ditrictName", nowDistrict);//区域名称
                    intent.putExtra("ditrictId", cityId);//区域id
                    intent.putExtra("startPoint", poiItem.getLatLonPoint().getLongitude() + "," + poiItem.getLatLonPoint().getLatitude());//lng+","+lat
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            tvPois.setVisibility(View.VISIBLE);
            tvPois.setText("该地区已超出选择区域");
        }
    }

    private void doSearchQuerys(double latitude, double longitude) {

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Lists POIs with a 1-based index, and getItemId is simply the position.
     */
    class MyAdapter extends BaseAdapter {
        private List<PoiItem> items;

        public MyAdapter(List<PoiItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from item_poi.
            View inflate = LayoutInflater.from(FreeMapActivity.this).inflate(R.layout.item_poi, null);
            TextView pos = inflate.findViewById(R.id.tv_pois_pos);
            TextView name = inflate.findViewById(R.id.tv_pois_name);
            // Rows are numbered from 1, so position 0 shows "1,".
            pos.setText((position + 1) + ",");
            name.setText(items.get(position).toString());
            return inflate;
        }

        class ViewHolder {
            TextView pos;
            TextView name;
        }
    }


}
