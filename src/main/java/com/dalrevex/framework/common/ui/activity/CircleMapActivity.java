/*
 * Lets the user pick a place inside a service area and returns it to the caller as the activity
 * result, with the same four extras on every successful path. On start it opens a city chooser;
 * the returned fence string becomes circleMapBean's polygon, is drawn on the map, and the map is
 * geocoded to the chosen city. Typing in the search box fetches input tips; picking one stores a
 * pending place in countyName, districtName and latPoints, sends a district fence request, and
 * getDistrictWeilan accepts or clears that pending place with the ray-casting test PtInPolygon.
 * Tapping the map reverse-geocodes the point and shows a marker whose info window lists nearby
 * POIs, emptied when the point lies outside the city fence.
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
import android.widget.RelativeLayout;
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
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.CircleMapBean;
import com.dalrevex.framework.common.service.entity.WeiLanBean;
import com.dalrevex.framework.common.ui.adapter.InputTipAdapter;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.ClearEditText;
import com.dalrevex.framework.common.ui.widget.MyListView;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图判断是否在圆心内类
 * 
 * @Description: 地图判断是否在圆心内类
 * @File: CircleMapActivity.java
 * @Package com.dalrevex.framework.common.ui.activity
 * */
public class CircleMapActivity extends BaseActivity implements View.OnClickListener,
		GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, AMap.OnInfoWindowClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener {
	private MapView mapView;
	private Polygon polygon;
	private ImageView colorIv;
	private FrameLayout map;
	private AMap aMap;
	private String from = "";
	private ListView mSearchLv;
	private RelativeLayout rvCity;
	private TextView mCity;
	private ClearEditText mContent;
	private Marker marker;
	private LinearLayout bottomView;
	private TextView mTitle;
	/**
	 * Filled by onRegeocodeSearched and read by render when the marker's info window is built;
	 * cleared in place when the tapped point is outside the city fence.
	 */
	private List<PoiItem> poiItems;
	private InputTipAdapter inputTipAdapter;
	/**
	 * Holds the city fence from the chooser result; onRegeocodeSearched tests tapped points
	 * against its LatLng list.
	 */
	private CircleMapBean circleMapBean = new CircleMapBean();
	/**
	 * City name used to scope input-tip searches and geocoding; replaced by the chooser result in
	 * onActivityResult.
	 */
	private String nowCity;
	private String countyName = "";
	private String districtName = "";
	/**
	 * Pending pick as "longitude,latitude", matching the fence string order, so getDistrictWeilan
	 * reads index 1 as latitude and index 0 as longitude.
	 */
	private String latPoints = "";
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 802 is matched in onActivityResult, which applies the chosen city and its
		// fence.
		IntentUtils.startAtyForResult(this, CityChooseActivity.class, 802);
		super.onCreateView(R.layout.activity_circlemap);
		mapView = findView(R.id.circlemap);
		// The MapView gets the saved state before init() asks it for its AMap.
		mapView.onCreate(savedInstanceState);
		init();

	}

	@Override
	protected void findWidgets() {
		colorIv = findView(R.id.iv_circle_map_color);
		map = findView(R.id.rv_circlemap_map);
		mSearchLv = findView(R.id.lv_circlemap_input);
		rvCity = findView(R.id.rv_circlemap_city);
		mCity = findView(R.id.tv_circlemap_city);
		mContent = findView(R.id.et_circlemap_content);
		mTitle = findView(R.id.tv_circlemap_title);
		bottomView = findView(R.id.ll_circlemap_bottomview);

	}

	@Override
	protected void initComponent() {
		// 圆是划定的区域，填充的圆形的颜色
		colorIv.setBackgroundColor(Color.argb(100, 128, 255, 172));
		// Starts with the map shown and the tip list's bottom view hidden; the text watcher flips
		// this as the search box fills or empties.
		setViewIsShow(true);
		// 获取传过来的值
		nowCity = getIntent().getStringExtra("nowCity");
		from = getIntent().getStringExtra("from");
		String isStart = getIntent().getStringExtra("isStart");
		if (isStart.equals("1")) {
			mTitle.setText("请选择上车地点");
		} else if (isStart.equals("2")) {
			mTitle.setText("请选择下车地点");
		} else {
			mTitle.setText("请选择地点");
		}
		mCity.setText(nowCity);
		jumpMapFromCity(nowCity);
	}

	/**
	 * 地图是否显示
	 * 
	 * @param isShow
	 */
	private void setViewIsShow(boolean isShow) {
		if (isShow) {
			map.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.GONE);
		} else {
			map.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check makes init idempotent, so setUpMap runs once per AMap.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new com.amap.api.maps2d.model.MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_dian));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		CameraUpdate update = CameraUpdateFactory.zoomTo(12.0f);
		aMap.moveCamera(update);
		// The location icon style and button are configured, but the location layer itself stays
		// off.
		aMap.setMyLocationEnabled(false);
		
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
		
	}

	@Override
	protected void initListener() {
		rvCity.setOnClickListener(this);
		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty change starts a fresh async request; the keyword is the city
				// prefixed to the text, so with nowCity "A" and input "b" the query is "Ab",
				// limited to city "A".
				String newText = s.toString().trim();
				if (!TextUtils.isEmpty(newText)) {
					InputtipsQuery inputquery = new InputtipsQuery(nowCity
							+ newText, nowCity);
					Inputtips inputTips = new Inputtips(
							CircleMapActivity.this, inputquery);
					inputTips.setInputtipsListener(CircleMapActivity.this);
					inputTips.requestInputtipsAsyn();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text shows the map again; any text hides it and shows the tip list in the
				// bottom view.
				if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
					setViewIsShow(true);
				} else {
					setViewIsShow(false);
				}

			}
		});
		mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Tip tip = (Tip) parent.getItemAtPosition(position);
				// Stores the pending pick; it only reaches the result if the later fence check in
				// getDistrictWeilan accepts latPoints.
				countyName = tip.getDistrict() + tip.getName();
				// Keeps the text after the first 市: all of it without 市, nothing when 市 ends it.
				districtName = tip.getDistrict().substring(tip.getDistrict().indexOf("市") + 1);
				// Longitude first, then latitude, the same order used by fence strings and the
				// startPoint extra.
				latPoints = (tip.getPoint().getLongitude() + "" + "," + tip
						.getPoint().getLatitude());
				ProxyUtils.getHttpProxy().getDistrictWeilan(CircleMapActivity.this,
						mCity.getText().toString(), tip.getDistrict());
			}
		});

	}

	/**
	 * 城市圈围栏
	 * @param bean 城市圈围栏
	 */
	protected void getDistrictWeilan(WeiLanBean bean) {
		// The fence string is "lng,lat" pairs joined by "-"; "1,2-3,4-5,6" becomes LatLng(2,1),
		// LatLng(4,3), LatLng(6,5).
		String weilan = bean.getData().getWeilan();
		if (!TextUtils.isEmpty(weilan)) {
			String[] strs = weilan.split("-");
			List<LatLng> latLngs = new ArrayList<LatLng>();
			for (int i = 0; i < strs.length; i++) {
				LatLng latLng = new LatLng(Double.parseDouble(strs[i]
						.split(",")[1]), Double.parseDouble(strs[i]
						.split(",")[0]));
				latLngs.add(latLng);
			}
			// The pending point is rebuilt from latPoints and tested against the district polygon;
			// inside finishes with the pick, outside drops it.
			if (PtInPolygon(
					new LatLng(Double.parseDouble(latPoints.split(",")[1]),
							Double.parseDouble(latPoints.split(",")[0])),
					latLngs)) {
				Intent intent = new Intent();
				intent.putExtra("cityName", mCity.getText().toString());
				intent.putExtra("countyName", countyName);
				intent.putExtra("ditrictName", districtName);
				intent.putExtra("startPoint", latPoints);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Clearing the pending fields keeps a rejected place from being reused by a later
				// check.
				countyName = "";
				districtName = "";
				latPoints = "";
				ToastUtils.custom("该地区已超出服务区");

			}
		} else {
			countyName = "";
			districtName = "";
			latPoints = "";
			ToastUtils.custom("该地区已超出服务区");

		}
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		// On error code 0 the pending pick is dropped, as on a rejected fence, before the base
		// class shows the message.
		if (errorCode == 0) {
			countyName = "";
			districtName = "";
			latPoints = "";
		}
		super.showErrorMessage(errorCode, errorMessage);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_circlemap_city:
			IntentUtils.startAtyForResult(this, CityChooseActivity.class, 802);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from request 802 is handled; any other result leaves the city and fence
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 802:
				nowCity = data.getStringExtra("cityName");
				String disString = data.getStringExtra("DistrName");
				String weilan = data.getStringExtra("cityweilan");
				// Without a fence string the previous polygon and circleMapBean fence stay in
				// place.
				if (!TextUtils.isEmpty(weilan)) {
					String[] strs = weilan.split("-");
					List<LatLng> latLngs = new ArrayList<LatLng>();
					for (int i = 0; i < strs.length; i++) {
						LatLng latLng = new LatLng(Double.parseDouble(strs[i]
								.split(",")[1]), Double.parseDouble(strs[i]
								.split(",")[0]));
						latLngs.add(latLng);
					}
					circleMapBean.setCityName(disString);
					circleMapBean.setLatLngs(latLngs);
					setCircleMap(latLngs);
				}
				// The two names fill each other: a chosen district with no city name sets nowCity,
				// and a city with no district makes the city the label, so nowCity "A" and
				// DistrName "" show "A".
				if (!TextUtils.isEmpty(nowCity)) {
					if (TextUtils.isEmpty(disString)) {
						disString = nowCity;
					}
				} else {
					nowCity = disString;
				}
				mCity.setText(disString);
				// Centers the map on the label just shown, district if present.
				jumpMapFromCity(disString);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clicks on the window itself do nothing; picks happen through the rows render adds to it.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
			List<String> listString = new ArrayList<String>();
			// Tips without coordinates are removed in place, so the adapter only gets points that
			// latPoints can be built from.
			for (int i = 0; i < tipList.size(); i++) {
				// A tip with no point (a plain keyword or a bus line) is no place to pick.
				if (tipList.get(i).getPoint() == null) {
					// Decrementing after removal makes the next pass read the element that slid
					// into this index instead of skipping it.
					tipList.remove(i--);
					continue;
				}
				listString.add(tipList.get(i).getName());
				tipList.get(i).getPoint().getLatitude();
				Log.i("grage", "搜索的内容--" + tipList.get(i).getPoint().getLatitude()
						+ "++++=+++" + tipList.get(i).getPoint().getLongitude());
			}

			inputTipAdapter = new InputTipAdapter(this, tipList);
			mSearchLv.setAdapter(inputTipAdapter);

		} else {
			Log.e("grage", rCode + "");
		}

	}

	/**
	 * 获取到城市的经纬度
	 * 
	 * @param name
	 */
	private void jumpMapFromCity(String name) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// The name is used both as the address and as the city scope of the query.
		GeocodeQuery query = new GeocodeQuery(name, name);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {

				// Only the first geocode match is used.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				// The camera is animated to zoom 15 and then moved to the same point at zoom 14.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()),
						14.0f);
				aMap.moveCamera(update);

			}
		} else {
			Log.e("grage", rCode + "");
		}
	}

	/**
	 * 设置多边形围栏图层
	 * 
	 * @param latLngs
	 */
	private void setCircleMap(List<LatLng> latLngs) {

		// Clearing removes every overlay, so the previous fence polygon and any marker disappear
		// before the new fence is drawn.
		aMap.clear();// 清理地图
		polygon = aMap
				.addPolygon(new PolygonOptions()
						.addAll(latLngs)
						.fillColor(Color.argb(80, 128, 255, 172))
						.strokeColor(Color.argb(20, 1, 1, 1)).strokeWidth(5));
		aMap.invalidate();// 刷新地图
	}

	/**
	 * 判断点是否在多边形内
	 * 
	 * @param point
	 * @param APoints
	 * @return
	 */
	public static boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
		// Ray casting with longitude as the scan axis: count edges crossed by a line of fixed
		// longitude on the side of larger latitude, and an odd count means inside. For vertices
		// (0,0),(0,2),(2,2),(2,0) and point (1,1), only the edge (2,2)-(2,0) gives x=2>1, so
		// nCross is 1 and the point is inside. An empty list yields false.
		int nCross = 0;
		for (int i = 0; i < APoints.size(); i++) {
			LatLng p1 = APoints.get(i);
			// The modulo joins the last vertex back to the first, closing the polygon.
			LatLng p2 = APoints.get((i + 1) % APoints.size());
			// 求解 y=p.y 与 p1p2 的交点
			if (p1.longitude == p2.longitude) // p1p2 与 y=p0.y平行
				continue;
			if (point.longitude < Math.min(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
				continue;
			// The half-open range [min, max) counts a vertex shared by two edges only once.
			if (point.longitude >= Math.max(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
				continue;
			// x is the latitude where edge p1p2 reaches the point's longitude, by linear
			// interpolation.
			double x = (point.longitude - p1.longitude)
					* (p2.latitude - p1.latitude)
					/ (p2.longitude - p1.longitude) + p1.latitude;
			if (x > point.latitude) // 只统计单边交点
				nCross++;
		}
		// 单边交点为偶数，点在多边形之外
		return (nCross % 2 == 1);
	}

	/**
	 * 点击地图时逆解析所点位置
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		jumpMapFromlatlng(AMapUtil.convertToLatLonPoint(latlng));
	}

	/**
	 * 地址逆解析
	 * 
	 * @param lp
	 */
	private void jumpMapFromlatlng(LatLonPoint lp) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// Searches within a radius of 300 around the tapped point using the AMap coordinate
		// system.
		RegeocodeQuery query = new RegeocodeQuery(lp, 300, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	private String nowAddress = "";

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
				poiItems = result.getRegeocodeAddress().getPois();
				// Outside the city fence the POI list is emptied, so render shows the out-of-area
				// text instead of choices.
				if (!PtInPolygon(AMapUtil.convertToLatLng(latLonPoint),
						circleMapBean.getLatLngs())) {
					poiItems.clear();
				}
				// Destroying the old marker keeps a single marker on the map for the latest tap.
				if (marker != null) {
					marker.destroy();// 移除上一个标记
				}
				// Prefix joined with the picked POI name in render to form the countyName extra.
				nowAddress = result.getRegeocodeAddress().getCity()
						+ mCity.getText().toString()
						+ result.getRegeocodeAddress().getTownship();
				marker = aMap.addMarker(new MarkerOptions()
						.position(AMapUtil.convertToLatLng(latLonPoint))
						.title("XXXX")
						.icon(BitmapDescriptorFactory.defaultMarker(0))
						.draggable(true));

				// Showing the info window makes AMap call the adapter methods below, which build
				// the POI list through render.
				marker.showInfoWindow(); // 设置默认显示一个infowinfow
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
	public View getInfoContents(Marker marker) {
		// Both adapter methods build the same view, so the window looks alike whichever one AMap
		// uses.
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_pois, null);
		render(marker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_pois, null);
		render(marker, infoContent);
		return infoContent;
	}

	public void render(Marker marker, View view) {
		MyListView listview = view.findViewById(R.id.lv_pois);
		TextView tv = view.findViewById(R.id.pois_name);
		// A non-empty list becomes clickable choices; an empty one, as set for a point outside the
		// fence, shows only the notice.
		if (poiItems.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);

			listview.setAdapter(new MyAdapter(poiItems));
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent,
						View view, int position, long id) {
					PoiItem item = (PoiItem) parent.getItemAtPosition(position);
					// Returns the same four extras as getDistrictWeilan, with the selected city as
					// ditrictName and startPoint as "longitude,latitude" of the POI.
					Intent intent = new Intent();
					intent.putExtra("cityName", mCity.getText().toString());
					intent.putExtra("countyName", nowAddress + item.toString());
					intent.putExtra("ditrictName", mCity.getText().toString());
					intent.putExtra("startPoint",
							item.getLatLonPoint().getLongitude() + "," + item
									.getLatLonPoint().getLatitude());
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		} else {
			listview.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			tv.setText("该地区已超出选择区域");
		}
	}

	/**
	 * Lists reverse-geocoded POIs inside the info window; it keeps the caller's list, so clearing
	 * poiItems also empties it.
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
			ViewHolder holder = null;
			// A new row is inflated on every call, ignoring convertView.
			convertView = LayoutInflater.from(CircleMapActivity.this).inflate(
					R.layout.item_poi, null);
			holder = new ViewHolder();
			holder.pos = convertView
					.findViewById(R.id.tv_pois_pos);
			holder.name = convertView
					.findViewById(R.id.tv_pois_name);
			// Rows are numbered from 1: position 0 shows "1,".
			holder.pos.setText((position + 1) + ",");
			holder.name.setText(items.get(position).toString());
			return convertView;
		}

		class ViewHolder {
			TextView pos;
			TextView name;
		}

	}

	/**
	 * POI信息查询
	 */
	private void doSearchQuerys(double latitude, double longitude) {

	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

	}

	/**
	 * Required by PoiSearch.OnPoiSearchListener; a single-item result is ignored here.
	 */
	@Override
	public void onPoiItemSearched(PoiItem result, int rCode) {
	}
}
