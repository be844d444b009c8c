/*
 * Lets the user pick a pickup or drop-off place on a 2D AMap map and hands the chosen place back
 * to the caller. The starting city is geocoded to center the camera. Each time a camera move ends,
 * the center is reverse-geocoded, and a successful result starts a POI search within 1000 m of it
 * and places a marker showing the formatted address. Typing in the search box requests input tips
 * for the chosen city. Picking a row from either list returns the city, address, district and
 * "longitude,latitude" through setResult and finishes. The callbacks share latLng, nowAddress,
 * nowDistrict and query. When opened with from "line", the city picker is disabled and points
 * outside nowCity are rejected.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.AMapUtil;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.adapter.InputTipAdapter;
import com.dalrevex.framework.common.ui.adapter.PoiSearchAdapter;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.ClearEditText;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 上车、下车 选择
 */
public class SelectLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, AMap.OnInfoWindowClickListener,
        AMap.OnCameraChangeListener, AMap.InfoWindowAdapter {

    /**
     * Shown while browsing the map; setViewIsShow swaps it with bottomView, the search panel.
     */
    private LinearLayout topView;
    private LinearLayout bottomView;
    private AMap aMap;
    private MapView mapView;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    /**
     * Last POI query sent; onPoiSearched compares each result against it to drop replies to older
     * searches.
     */
    private PoiSearch.Query query;
    private ListView mListView;
    private PoiSearchAdapter adapter;
    private ListView mSearchLv;
    private InputTipAdapter inputTipAdapter;
    private TextView mCity;
    private RelativeLayout rvCity;
    private ClearEditText mContent;
    /**
     * Nothing in this class changes keyWord, so POI searches rely on the category string and the
     * circular bound.
     */
    private String keyWord = "";// 搜索内容
    /**
     * Comes from the "nowCity" extra, or from the saved "city" preference when that is empty; the
     * "line" range check compares against it.
     */
    private String nowCity;// 当前城市
    private int currentPage = 0;// 第一页搜索
    /**
     * Camera target from the last finished move; onRegeocodeSearched places the address marker
     * here.
     */
    private LatLng latLng;
    private TextView mTitle;
    private String nowDistrict = "";// 当前地区
    /**
     * When it equals "line", the city picker is skipped and reverse-geocoded points must stay
     * inside nowCity.
     */
    private String from = "";
    /**
     * Prefixed to the picked item's name in the returned "countyName" extra.
     */
    private String nowAddress = "";// 当前地址
    private FrameLayout map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate gets the saved state before init() asks it for the AMap, as the map SDK
        // requires.
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_selectlocation);
        mapView = findView(R.id.map);
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void findWidgets() {
        topView = findView(R.id.ll_select_topview);
        bottomView = findView(R.id.ll_select_bottomview);
        mSearchLv = findView(R.id.lv_input);
        rvCity = findView(R.id.rv_city);
        mCity = findView(R.id.tv_city);
        mContent = findView(R.id.et_content);
        map = findView(R.id.rv_map);
        mListView = findView(R.id.lv_ListView);
        mTitle = findView(R.id.tv_selectlocation_title);

    }

    @Override
    protected void initComponent() {
        setViewIsShow(true);
        // isStart "1" gives the pickup title, "2" the drop-off title, and any other value a
        // generic title.
        nowCity = getIntent().getStringExtra("nowCity");
        from = getIntent().getStringExtra("from");
        String isStart = getIntent().getStringExtra("isStart");

        if (TextUtils.isEmpty(nowCity)) {
            nowCity = PreferUtils.getString("city", "");
        }
        if (isStart.equals("1")) {
            mTitle.setText("请选择上车地点");
        } else if (isStart.equals("2")) {
            mTitle.setText("请选择下车地点");
        } else {
            mTitle.setText("请选择地点");
        }

        mCity.setText(nowCity);
        // 高德地图
        jumpMapFromCity(nowCity);
    }

    /**
     * true shows the map header and hides the search panel; false does the opposite.
     */
    private void setViewIsShow(boolean isShow) {
        if (isShow) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

        rvCity.setOnClickListener(this);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search box switches to the search panel.
                setViewIsShow(false);
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {
                    // The city name is prefixed to the typed text and also passed as the city
                    // limit, so city "X" plus typed "Y" queries "XY". Each non-empty change fires
                    // its own async request, and the reply arrives in onGetInputtips.
                    InputtipsQuery inputquery = new InputtipsQuery(mCity.getText().toString() + newText, mCity.getText().toString());
                    Inputtips inputTips = new Inputtips(SelectLocationActivity.this, inputquery);
                    inputTips.setInputtipsListener(SelectLocationActivity.this);
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box returns to the map view.
                if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
                    setViewIsShow(true);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The result carries "cityName", "countyName" (nowAddress plus the item text),
                // "ditrictName" and "startPoint" as "longitude,latitude", longitude first.
                PoiItem item = (PoiItem) adapterView.getItemAtPosition(i);
                Intent data = new Intent();
                data.putExtra("cityName", mCity.getText().toString());
                data.putExtra("countyName", nowAddress + item.toString());
                data.putExtra("ditrictName", nowDistrict);
                data.putExtra("startPoint", item.getLatLonPoint().getLongitude() + "," + item.getLatLonPoint().getLatitude());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same result extras as the POI list, but built from the tip's name and point.
                Tip tip = (Tip) adapterView.getItemAtPosition(i);
                Intent data = new Intent();
                data.putExtra("cityName", mCity.getText().toString());
                data.putExtra("countyName", nowAddress + tip.getName());
                data.putExtra("ditrictName", nowDistrict);
                data.putExtra("startPoint", tip.getPoint().getLongitude() + "," + tip.getPoint().getLatitude());
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes sure the map is fetched and configured only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The map starts at zoom 12 with the location layer on. Registering this activity as
        // camera listener is what drives the whole reverse-geocode and search flow.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_dian));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // 显示定位的按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        CameraUpdate update = CameraUpdateFactory.zoomTo(12);
        aMap.moveCamera(update);
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_city:// 选择城市
                // The city chooser is opened only when not coming from the line page; request code
                // 802 is matched in onActivityResult.
                if (!from.equals("line")) {
                    IntentUtils.startAtyForResult(SelectLocationActivity.this, CityChooseActivity.class,
                            802);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 802:
                    // The chosen city is read from the "DistrName" extra; an empty value leaves
                    // the city and map unchanged.
                    String city = data.getStringExtra("DistrName");
                    if (!TextUtils.isEmpty(city)) {
                        mCity.setText(city);
                        // Both lists are cleared so results from the old city are not shown before
                        // the new city is geocoded.
                        if (inputTipAdapter != null) {
                            inputTipAdapter.cleanData();
                        }
                        if (adapter != null) {
                            adapter.cleanData();
                        }
                        jumpMapFromCity(city);
                    }
                    break;
            }
        }
    }

    /**
     * 开始查询
     *
     * @param lat  纬度
     * @param lang 经度
     */
    private void doSearchQuerys(double lat, double lang) {
        // Each call builds a new query for page currentPage with at most 10 items, limited to a
        // 1000 m circle around the point. LatLonPoint takes latitude first.
        query = new PoiSearch.Query(keyWord, "汽车维修|餐饮服务", "");
        // keyWord表示搜索字符串，
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lang),
                1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 浏览地点
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Every camera move starts a new search, so a reply whose query differs from the
                // stored one is ignored.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    Log.i("grage", "搜索的内容" + poiItems.toString());
                    // The list adapter is replaced on every matching result rather than appended
                    // to.
                    adapter = new PoiSearchAdapter(SelectLocationActivity.this, poiItems);
                    mListView.setAdapter(adapter);
                }
            } else {
                // A null result or query gives this toast; a non-success code is only logged.
                ToastUtils.custom("对不起，没有搜索到相关数据!");
            }
        } else {
            Log.e("grage", rCode + "");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            List<String> listString = new ArrayList<String>();
            // Tips without a point are removed in place, and i-- keeps the index on the element
            // that slides down. For [A (no point), B]: i=0 removes A, i becomes -1 and then 0, so
            // B is checked next.
            for (int i = 0; i < tipList.size(); i++) {
                // A tip with no point (a plain keyword or a bus line) is no place to pick.
                if (tipList.get(i).getPoint() == null) {
                    tipList.remove(i--);
                    continue;
                }
                listString.add(tipList.get(i).getName());
                tipList.get(i).getPoint().getLatitude();
                Log.i("grage", "搜索的内容--" + tipList.get(i).getPoint().getLatitude() + "++++=+++" + tipList.get(i).getPoint().getLongitude());
            }

            // The adapter gets the filtered tipList, so every row has a point for the click
            // handler.
            inputTipAdapter = new InputTipAdapter(SelectLocationActivity.this, tipList);
            mSearchLv.setAdapter(inputTipAdapter);
        } else {
            Log.e("grage", rCode + "");
        }
    }


    /**
     * 地址解析
     *
     * @param mCity
     */
    private void jumpMapFromCity(String mCity) {
        // The city name serves as both the address and the city limit; the reply arrives in
        // onGeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(SelectLocationActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(SelectLocationActivity.this);
        GeocodeQuery query = new GeocodeQuery(mCity, mCity);
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步解析接口

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match is used. An animated move to zoom 15 is followed by an
                // immediate move to the same point at zoom 14.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 14);
                aMap.moveCamera(update);

            }
        } else {
            Log.e("grage", rCode + "");
        }
    }

    /**
     * 坐标转地址
     *
     * @param latLonPoint
     */
    private void jumpMapFromlatlng(LatLonPoint latLonPoint) {
        // Reverse-geocodes the point within a 300 m radius; the reply arrives in
        // onRegeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(SelectLocationActivity.this);
        geocoderSearch.setOnGeocodeSearchListener(SelectLocationActivity.this);
        // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(query);// 设置查询条件
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                if (from.equals("line")) {// 线路页面进来的
                    // The last character of nowCity decides the check: "市" compares it with the
                    // result's city, "区" with its district. For nowCity "A市" and a result city
                    // "B市", the POI list is cleared, a toast is shown, and no search, address or
                    // marker update happens. An empty result city or district passes.
                    if (nowCity.substring(nowCity.length() - 1, nowCity.length()).equals("市")) {
                        if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity().trim()) && !nowCity.equals(result.getRegeocodeAddress().getCity())) {
                            if (adapter != null && adapter.getCount() > 0) {
                                adapter.cleanData();
                            }
                            ToastUtils.custom("当前地址已超出线路范围");
                            return;
                        }
                    } else if (nowCity.substring(nowCity.length() - 1, nowCity.length()).equals("区")) {
                        if (!TextUtils.isEmpty(result.getRegeocodeAddress().getDistrict().trim()) && !nowCity.equals(result.getRegeocodeAddress().getDistrict())) {
                            if (adapter != null && adapter.getCount() > 0) {
                                adapter.cleanData();
                            }
                            ToastUtils.custom("当前地址已超出线路范围");
                            return;
                        }
                    }


                }
                // The point comes from the query echoed back with the result, which is the camera
                // target that was sent.
                LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();

                doSearchQuerys(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                // The district and address are stored for the list click handlers; the POI search
                // above is async, so they are set before its rows can be picked.
                nowDistrict = result.getRegeocodeAddress().getDistrict();// 当前所在地区
                nowAddress = result.getRegeocodeAddress().getFormatAddress();
                // The marker goes at the saved camera target, titled with "当前位置：" plus the
                // formatted address.
                canvar(getLatLng(), "当前位置：" + result.getRegeocodeAddress().getFormatAddress());
            } else {
                ToastUtils.custom("暂无搜索结果");
            }
        } else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            ToastUtils.custom("网络异常");
        } else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
            ToastUtils.custom("key异常");
        } else {
            Log.e("grage", rCode + "");
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 当相机移动结束时回调
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (aMap != null) {//先清除所有的marker
            // Clearing removes the previous center marker, so only one marker is on the map after
            // each move.
            aMap.clear();
        }
        setLatLng(cameraPosition.target);
        LatLonPoint latlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        jumpMapFromlatlng(latlonPoint);

    }


    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * Adds a red draggable marker and opens its info window at once, which is drawn by
     * getInfoWindow and render.
     */
    private void canvar(LatLng latlng, String title) {
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(title)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED)).draggable(true)
        );
        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return this.latLng;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A non-null view from getInfoWindow replaces the whole default window; both adapter
        // methods inflate the same layout and fill it through render.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_contents, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {

        ImageView imageView = view.findViewById(R.id.badge);

        imageView.setImageResource(R.drawable.icon_login);

        String title = marker.getTitle();

        // The marker snippet is treated as an image path. When it is empty, the badge is hidden
        // and "empty" is stored as the snippet.
        String imgPath = marker.getSnippet();
        if (TextUtils.isEmpty(imgPath)) {
            marker.setSnippet("empty");
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        // The image is loaded from the snippet path into the badge with the application's simple
        // display options.
        ImageLoader.getInstance().displayImage(imgPath, imageView, PassagersApplication.getSimpleOptions(0, 0));


        TextView titleUi = view.findViewById(com.umeng.socailshare.R.id.title);
        titleUi.setTextColor(getResources().getColor(R.color.font_title));

        // A non-null title is colored font_title at text size 12; a null title leaves the text
        // empty.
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


}
