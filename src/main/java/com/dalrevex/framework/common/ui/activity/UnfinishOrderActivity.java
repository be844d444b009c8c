/*
 * Shows one unfinished order, looked up by the "orderId" intent extra, and lets the passenger pay,
 * cancel, pick a coupon, open the remark or dial the driver. asyncRetrive asks the HTTP proxy for
 * the order, and getOrderDetail, named like that request, fills the views. getOrderDetail also
 * sets the shared fields entity, orderType, status, lineId, bookPrice, finalPrice and PayPrice,
 * which onClick reads later. When a driver is assigned and pickuptime is "0", a driving route from
 * the car to the start point is searched and drawn on the embedded map. Results from the payment
 * and coupon screens, and from request code 100, come back through onActivityResult, which may
 * broadcast an update, reload the order or close the screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.MyCouponBean;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.passengers.R;

import java.util.List;

/**
 * 未完成的订单
 */
public class UnfinishOrderActivity extends BaseActivity implements View.OnClickListener,RouteSearch.OnRouteSearchListener {
	/**滚动条控件 */
	private ScrollView scrollView;
	/**人数控件 */
	private TextView personNum;
	/**人数电话 */
	private TextView personTel;
	/**人数布局*/
	private LinearLayout personNumLl;
	/**司机星级控件*/
	private RatingBar mDriverRb;
	/**司机布局*/
	private LinearLayout driverInfoLl;
	/**运行天数布局*/
	private LinearLayout dayLl;
	/**支付详情布局*/
	private LinearLayout payLl;
	/**取消订单控件*/
	private TextView mCencleTv;
	/**完成支付控件*/
	private Button mFinishBtn;
	/**订单号控件*/
	private TextView mOrderNumTv;
	/**头像控件*/
	private CircleImageView mPicIv;
	/**拨打电话控件*/
	private ImageView mCallIv;
	/**司机名控件*/
	private TextView mCarNameTv;
	/**牌照号*/
	private TextView mCarnoTv;
	/**订单备注*/
	private TextView orderDesc;
	/**订单时间*/
	private TextView orderTime;
	/**订单出发点*/
	private TextView orderStart;
	/**订单终点*/
	private TextView orderEnd;
	/**运行天数*/
	private TextView orderDay;
	/**支付金额*/
	private TextView orderPaied;
	/**支付类型*/
	private TextView orderPayType;
	/**司机暂无位置提示*/
	private TextView driverTishi;
	/**优惠券*/
	private TextView couponTv;
	/**优惠券减免*/
	private TextView couponCast;
	/**
	 * The MapView needs this activity's lifecycle calls forwarded to it; see the overrides from
	 * onResume to onDestroy.
	 */
	private MapView mapView;
	/**
	 * Taken from mapView once, in init; it stays null until then.
	 */
	private AMap aMap;
	/**
	 * 订单状态 0 未付款  2 已付定金  3 已付全款
	 */
	private int status = 0;
	/**
	 * Parsed from ordertype in getOrderDetail and used there to pick which rows and amount to
	 * show; onClick parses orderType into its own local instead.
	 */
	private int type = 0;
	/**
	 * The last successful drive search, kept only while its first path is drawn.
	 */
	private DriveRouteResult driveRouteResult;
	/**
	 * Created in setUpMap with this activity as listener, so every drive search reports to
	 * onDriveRouteSearched.
	 */
	private RouteSearch routeSearch;
	/**
	 * The order from the last detail load; null before the first load, which the remark and coupon
	 * taps check for.
	 */
	private OrderDetailBean.OrderDetailEntity entity;
	/**司机电话*/
	private String DriverTel = "";
	/**订单类型*/
	private String orderType = "";
	/**订单状态*/
	private String orderStatus = "";
	/**订单id*/
	private String orderId;
	/**lineID*/
	private String lineId = "";
	/**订单总价*/
	private double finalPrice = 0.00;
	/**实际支付金额*/
	private double PayPrice = 0.00;
	/**簿记单预约单定金*/
	private double bookPrice = 0.00;
	/**减免金额*/
	private double freePrice;
	/**优惠券id*/
	private String bonusId = "";
	/** 驾车路径规划模式 */
	private int drivingMode = 0;
	/** 消息管理器*/
	private NotificationManager notiManager;
	/**
	 * mapView is looked up after the layout is set, and init runs after mapView.onCreate so getMap
	 * works on a created view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_unfinishorder);
		mapView = findViewById(R.id.unfinish_map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}
	
	/**
	 * The null check keeps setUpMap, and with it the RouteSearch listener, from being set up
	 * twice.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	
	/**
	 * Sets a fixed zoom of 12 with the location layer and button hidden, then creates the route
	 * searcher that getOrderDetail later needs.
	 */
	private void setUpMap() {
		aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		CameraUpdate update = CameraUpdateFactory.zoomTo(12);
		aMap.moveCamera(update);
		aMap.setMyLocationEnabled(false);
		// 触摸地图时禁止外层滚动条拦截事件
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			
			// Every event except ACTION_UP keeps the outer scroll view from stealing the gesture,
			// so dragging pans the map. UP hands scrolling back to the page.
			@Override
			public void onTouch(MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
			}
		});
		// routeSearch must exist before any order detail arrives, because searchRouteResult calls
		// it without a null check.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}
	/**
	 * Binds each view field by id. allPriceTv, rankNum and serveNum are declared below this method
	 * but are also bound here.
	 */
	@Override
	protected void findWidgets() {
		scrollView = findView(R.id.scrv_unfinish_order);
		personNum = findView(R.id.tv_unfinish_order_personnum);
		personTel = findView(R.id.tv_unfinish_order_persontel);
		personNumLl = findView(R.id.ll_unfinish_order_personnum);
		mDriverRb = findView(R.id.rtb_unfinish_order_avgstar);
		driverInfoLl = findView(R.id.ll_unfinish_order_driverifno);
		dayLl = findView(R.id.ll_unfinish_order_day);
		payLl = findView(R.id.ll_unfinish_order_money);
		mCencleTv = findView(R.id.tv_unfinish_order_cencle);
		mFinishBtn = findView(R.id.btn_unfinish_order_unfinish);
		mOrderNumTv = findView(R.id.tv_unfinish_order_ordernum);
		mPicIv = findView(R.id.civ_unfinish_order_pic);
		mCallIv = findView(R.id.iv_unfinish_order_call);
		mCarNameTv = findView(R.id.tv_unfinish_order_name);
		mCarnoTv = findView(R.id.tv_unfinish_order_carno);
		orderDesc = findView(R.id.tv_unfinish_order_context);
		orderTime = findView(R.id.tv_unfinish_order_time);
		orderStart = findView(R.id.tv_unfinish_order_startname);
		orderEnd = findView(R.id.tv_unfinish_order_endname);
		orderDay = findView(R.id.tv_unfinish_order_day);
		orderPaied = findView(R.id.tv_unfinish_order_paymoney);
		allPriceTv = findView(R.id.tv_unfinish_order_totalprice);
		orderPayType = findView(R.id.tv_unfinish_order_paytype);
		rankNum = findView(R.id.tv_unfinish_order_rank);
		serveNum = findView(R.id.tv_unfinish_order_server);
		driverTishi = findView(R.id.tv_unfinish_drivertishi);
		couponTv = findView(R.id.tv_unfinish_order_coupon);
		couponCast = findView(R.id.tv_unfinish_order_couponcast);
	}
	/**
	 * Total price, driver serial and service-count views, bound in findWidgets.
	 */
	private TextView allPriceTv;
	private TextView rankNum;
	private TextView serveNum;
	/**
	 * Reads the order id used by every request on this screen, and clears all notifications this
	 * app has posted.
	 */
	@Override
	protected void initComponent() {
		orderId = getIntent().getStringExtra("orderId");
		notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancelAll();
	}

	/**
	 * All five tap targets go to onClick, which tells them apart by view id.
	 */
	@Override
	protected void initListener() {
		mCallIv.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
		mCencleTv.setOnClickListener(this);
		orderDesc.setOnClickListener(this);
		couponTv.setOnClickListener(this);
	}

	/**
	 * Dispatches on view id. The payment and coupon branches both depend on fields set by
	 * getOrderDetail.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unfinish_order_cencle:// 取消订单
			DialogUtils.initShowCencleOrderDialog(this);
			break;
		case R.id.btn_unfinish_order_unfinish:// 完成支付
			// orderType holds "" until details load, and Integer.parseInt("") throws
			// NumberFormatException, so this branch expects getOrderDetail to have run.
			int type = Integer.parseInt(orderType);
			// A line trip booked with no open line (line id "0") pays the rest by distance once
			// its deposit is paid.
			if ((type == 2 || type == 3) && status == 2 && lineId.equals("0")) {
				IntentUtils.startAtyForResult(this, NoLinePayForActivity.class,
						666, ParamUtils.build().put("orderId", orderId).create());
				break;
			}
			// For types 2, 3 and 4, status 0 pays bookPrice with isAppoint true, status 2 pays
			// PayPrice with isAppoint false, and any other status starts nothing. Types 1, 5 and 6
			// always pay PayPrice. Any other type opens no screen.
			switch (type) {
			case 1:
				// PayPrice + "" gives Double.toString form, so an amount of 70 is sent as "70.0".
				// Each payment screen uses request code 666, which onActivityResult handles.
				IntentUtils.startAtyForResult(this, PayForActivity.class,
						666, ParamUtils
								.build().put("orderId", orderId)
								.put("bonusId", bonusId)
								.put("payMoney", PayPrice + "")
								.put("isAppoint", false).create());
				break;
			case 2:
				if (status == 0) {
					IntentUtils.startAtyForResult(this, PayForActivity.class,
							666, ParamUtils
									.build().put("orderId", orderId)
									.put("bonusId", bonusId)
									.put("payMoney", bookPrice + "")
									.put("isAppoint", true).create());
				}else if(status == 2 ){
					IntentUtils.startAtyForResult(this, PayForActivity.class,
							666, ParamUtils
									.build().put("orderId", orderId)
									.put("bonusId", bonusId)
									.put("payMoney", PayPrice + "")
									.put("isAppoint", false).create());
				}
				break;
			case 3:
				if (status == 0) {
					IntentUtils.startAtyForResult(this, PayForActivity.class,
							666, ParamUtils
									.build().put("orderId", orderId)
									.put("bonusId", bonusId)
									.put("payMoney", bookPrice + "")
									.put("isAppoint", true).create());
				}else if(status == 2 ){
					IntentUtils.startAtyForResult(this, PayForActivity.class,
							666, ParamUtils
									.build().put("orderId", orderId)
									.put("bonusId", bonusId)
									.put("payMoney", PayPrice + "")
									.put("isAppoint", false).create());
				}
				break;
			case 4:
					if (status == 0) {
						IntentUtils.startAtyForResult(this, PayForActivity.class,
								666, ParamUtils
										.build().put("orderId", orderId)
										.put("bonusId", bonusId)
										.put("payMoney", bookPrice + "")
										.put("isAppoint", true).create());
					}else if(status == 2 ){
						IntentUtils.startAtyForResult(this, PayForActivity.class,
								666, ParamUtils
										.build().put("orderId", orderId)
										.put("bonusId", bonusId)
										.put("payMoney", PayPrice + "")
										.put("isAppoint", false).create());
					}
				break;
			case 5:
				IntentUtils.startAtyForResult(this, PayForActivity.class,
						666, ParamUtils
								.build().put("orderId", orderId)
								.put("bonusId", bonusId)
								.put("payMoney", PayPrice + "")
								.put("isAppoint", false).create());
				break;
			case 6:
				IntentUtils.startAtyForResult(this, PayForActivity.class,
						666, ParamUtils
								.build().put("orderId", orderId)
								.put("bonusId", bonusId)
								.put("payMoney", PayPrice + "")
								.put("isAppoint", false).create());
				break;
			}
			break;
		case R.id.tv_unfinish_order_context:// 备注信息
			// entity is null until order details load; a tap before that does nothing.
			if (entity == null)
				break;
			// Passes the loaded order's image, voice, child and bag flags and description to the
			// remark screen.
			IntentUtils.startAtyWithParams(this, RemarkDetailActivity.class,
					ParamUtils.build().put("imgPath", entity.getImg()).put("voicePath", entity.getVoice())
					.put("isChild", entity.getIschildren()).put("isBag", entity.getIsbag()).put("desc", entity.getDesc())
					.create());
			break;
		case R.id.tv_unfinish_order_coupon:// 优惠券
			if (entity == null)
				break;
			// The coupon list gets finalPrice, the full total before deposit or discount. For
			// types 2, 3 and 4 it opens only at status 2, and for 1, 5 and 6 always. The result
			// returns under request code 880.
			int couponType = Integer.parseInt(orderType);
			List<ParamUtils.NameValue> paValues = ParamUtils.build()
					.put("price", finalPrice).put("from", "payfor").create();
			switch (couponType) {
			case 1:
				IntentUtils.startAtyForResult(this, CouponActivity.class,
						880, paValues);
				break;
			case 2:
				if (status == 2) {
					IntentUtils.startAtyForResult(this, CouponActivity.class,
							880, paValues);
				}
				break;
			case 3:
				if (status == 2) {
					IntentUtils.startAtyForResult(this, CouponActivity.class,
							880, paValues);
				}
				break;
			case 4:
				if (status == 2) {
					IntentUtils.startAtyForResult(this, CouponActivity.class,
							880, paValues);
				}
				break;
			case 5:
				IntentUtils.startAtyForResult(this, CouponActivity.class,
						880, paValues);
				break;
			case 6:
				IntentUtils.startAtyForResult(this, CouponActivity.class,
						880, paValues);
				break;
			}

			break;
		case R.id.iv_unfinish_order_call:// 拨打电话联系司机
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			// With no driver phone known, the tap does nothing.
			if (!TextUtils.isEmpty(DriverTel)) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + DriverTel));
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Only RESULT_OK is handled; a cancelled payment or coupon screen leaves every field
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 666:// 完成支付
				// The broadcast lets other screens refresh, and the reload brings status, amounts
				// and button visibility up to date after payment.
				sendBroadCast();
				asyncRetrive();
				break;
			case 880:// 优惠券
				// The result must carry a "coupon" extra of this type, or the cast or the next
				// call fails.
				MyCouponBean.MyCouponEntity couponEntity = (MyCouponBean.MyCouponEntity) data
						.getSerializableExtra("coupon");
				bonusId = couponEntity.getBonusid();
				// The coupon stands in for the order discount, because freePrice is not subtracted
				// here. For example, total 100, bookPrice 20 and a coupon of 15 give 65. Only
				// couponCast is updated; orderPaied keeps its old text.
				PayPrice = finalPrice - bookPrice - Double.valueOf(couponEntity.getBonusamount());
				couponCast.setText(couponEntity.getBonusamount());
				break;
			// Broadcasts and closes without reloading the order.
			case 100:
				sendBroadCast();
				finish();
				break;
			}
		}
	}
	/**
	 * 取消订单
	 * @param type
	 */
	public void cencleOrder(String type) {
		// Sends the cancel request for the current orderId with the given type string.
		ProxyUtils.getHttpProxy().goCancelOrder(this,orderId,type);
	}

	/**
	 * Shows the server message, hides the cancel link, broadcasts the update and closes this
	 * screen.
	 */
	protected void goCancelOrder(InfoBean infoBean) {
		ToastUtils.custom(infoBean.getData());
		mCencleTv.setVisibility(View.GONE);
		sendBroadCast();
		finish();
	}

	/**发送广播*/
	private void sendBroadCast() {
		// The broadcast carries no extras, only the RECIVER_UPDATA action.
		Intent intent = new Intent();
		intent.setAction(PassagersApplication.RECIVER_UPDATA);
		sendBroadcast(intent);
	}

	@Override
	protected void asyncRetrive() {
		ProxyUtils.getHttpProxy().getOrderDetail(this,orderId);
	}

	/**
	 * All prices arrive as strings and go through Double.parseDouble, so a null or non-numeric
	 * value throws. When freePrice is above zero, the coupon entry is hidden, so an order that is
	 * already discounted cannot take a coupon.
	 */
	protected void getOrderDetail(OrderDetailBean detailbean) {
		entity = detailbean.getData();
		lineId = entity.getLineid();
		mOrderNumTv.setText("订单号："+entity.getOrdersn());
		orderType = entity.getOrdertype();
		orderStatus = entity.getStatus();
		bookPrice = Double.parseDouble(entity.getBookprice());
		freePrice = Double.parseDouble(entity.getFreeprice());
		if (freePrice > 0) {
			couponTv.setVisibility(View.GONE);
		}
		// The amount still due after the deposit and the order's discount, as shown below. For
		// example, total 100, bookprice 20 and freeprice 10 give 70. A coupon picked later
		// recomputes it from finalPrice.
		PayPrice = Double.parseDouble(entity.getTotalprice()) - Double.parseDouble(entity.getBookprice()) - freePrice;
		finalPrice = Double.parseDouble(entity.getTotalprice());
		// With no driver id, the driver panel gives way to a notice. No route is searched, but the
		// map stays visible.
		if (TextUtils.isEmpty(entity.getDriverinfo().getDriverid())) {
			driverInfoLl.setVisibility(View.GONE);
			driverTishi.setVisibility(View.VISIBLE);
		}else {
			driverTishi.setVisibility(View.GONE);
			driverInfoLl.setVisibility(View.VISIBLE);
			DriverTel = entity.getDriverinfo().getTel();
			ImageLoader.getInstance().displayImage(entity.getDriverinfo().getImg(),mPicIv, PassagersApplication.getSimpleOptions(R.drawable.icon_login, R.drawable.icon_login));
			mCarnoTv.setText(entity.getCarno());
			mCarNameTv.setText(entity.getDriverinfo().getDrivername());
			// avgstar must parse as a float; the RatingBar shows that value.
			mDriverRb.setRating(Float.parseFloat(entity.getDriverinfo().getAvgstar()));
			rankNum.setText(entity.getDriverinfo().getDriversn());
			serveNum.setText("服务次数："+entity.getDriverinfo().getServicecounts()+"次");
			// Points are "longitude,latitude" strings, while LatLonPoint takes latitude first. So
			// "116.40,39.90" becomes LatLonPoint(39.90, 116.40). Any other pickuptime hides the
			// map.
			if (entity.getPickuptime().equals("0")) {
				searchRouteResult(new LatLonPoint(Double.parseDouble(entity.getCarpoints().split(",")[1]),Double.parseDouble(entity.getCarpoints().split(",")[0])), 
						new LatLonPoint(Double.parseDouble(entity.getStartpoint().split(",")[1]),Double.parseDouble(entity.getStartpoint().split(",")[0])));
			}else{
				mapView.setVisibility(View.GONE);
			}
		}
		personTel.setText(entity.getPhone());
		orderTime.setText(entity.getGotime());
		orderStart.setText(entity.getStartname());
		orderEnd.setText(entity.getEndname());
		orderDesc .setText(entity.getDesc());
		allPriceTv.setText("￥"+entity.getTotalprice());
		// status is set here, so onClick's payment and coupon branches see the loaded state.
		status = Integer.parseInt(entity.getStatus());
		type = Integer.parseInt(entity.getOrdertype());
		// Types 4 and 5 show days and hide the person and end rows; the others show the person
		// count. For types 1, 5 and 6, orderPaied shows total minus freeprice. For 2, 3 and 4 it
		// shows bookprice at status 0, and total minus bookprice minus freeprice at status 2. For
		// example, 100, 20 and 10 show "70.0".
		switch (type) {
		case 1:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			orderPaied.setText(Double.parseDouble(entity.getTotalprice())
					- Double.parseDouble(entity.getFreeprice())+"");
			break;
		case 2:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			if (status == 0) {
				orderPaied.setText(entity.getBookprice());
			} else if (status == 2) {
				orderPaied.setText(Double.parseDouble(entity.getTotalprice())
						- Double.parseDouble(entity.getBookprice())
						- Double.parseDouble(entity.getFreeprice())+"");
			}
			break;
		case 3:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			orderPaied.setText(entity.getBookprice());
			if (status == 0) {
				orderPaied.setText(entity.getBookprice());
			} else if (status == 2) {
				orderPaied.setText(Double.parseDouble(entity.getTotalprice())
						- Double.parseDouble(entity.getBookprice())
						- Double.parseDouble(entity.getFreeprice())+"");
			}
			break;
		case 4:
			dayLl.setVisibility(View.VISIBLE);
			personNumLl.setVisibility(View.GONE);
			orderEnd.setVisibility(View.GONE);
			orderDay.setText(entity.getDays());
			if (status == 0) {
				orderPaied.setText(entity.getBookprice());
			}else if(status == 2){
				orderPaied.setText(Double.parseDouble(entity.getTotalprice())
						- Double.parseDouble(entity.getBookprice())- Double.parseDouble(entity.getFreeprice())+"");
			}
			break;
		case 5:
			dayLl.setVisibility(View.VISIBLE);
			orderEnd.setVisibility(View.GONE);
			personNumLl.setVisibility(View.GONE);
			orderDay.setText(entity.getDays());
			orderPaied.setText(Double.parseDouble(entity.getTotalprice())-Double.parseDouble(entity.getFreeprice())+"");
			break;
		case 6:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			orderPaied.setText(Double.parseDouble(entity.getTotalprice())-Double.parseDouble(entity.getFreeprice())+"");
			break;
		}
		// Runs after the type switch, so status 3 overrides orderPaied with "0.00". INVISIBLE
		// keeps the button's space in the layout. Other statuses leave the label and button as the
		// layout sets them.
		switch (status) {
		case 0:
			orderPayType.setText("（未付款）");
			payLl.setVisibility(View.VISIBLE);
			mFinishBtn.setVisibility(View.VISIBLE);
			break;
		case 2:
			orderPayType.setText("（已付定金 "+entity.getBookprice()+"）");
			payLl.setVisibility(View.VISIBLE);
			mFinishBtn.setVisibility(View.VISIBLE);
			break;
		case 3:
			orderPayType.setText("（已付全款 "+entity.getTotalprice()+"）");
			payLl.setVisibility(View.VISIBLE);
			orderPaied.setText("0.00");
			mFinishBtn.setVisibility(View.INVISIBLE);
			break;
		}
		// Runs last, so for remainpaytype "6" it overrides the label and button that the status
		// switch set.
		if(entity.getRemainpaytype().equals("6")){
			orderPayType.setText("司机代付");
			mFinishBtn.setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * Each lifecycle override calls super and then forwards to mapView, which AMap's MapView needs
	 * to manage its map.
	 */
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
	/**开始搜索路径规划方案**/  
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		// Drive query with drivingMode 0, no via points, no avoid areas and an empty avoid-road
		// string. The answer comes asynchronously to onDriveRouteSearched.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
				endPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, drivingMode, null, null, "");
		routeSearch.calculateDriveRouteAsyn(query);
	}
	/**
	 * Bus, walk and ride callbacks fill out the listener interface; this class starts only drive
	 * searches.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		
	}

	/**
	 * Draws only the first returned path. clear removes earlier overlays so a reload does not
	 * stack routes, and zoomToSpan replaces the zoom of 12 with the route's bounds.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Only CODE_AMAP_SUCCESS is treated as success. Each other code gets its own toast.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult
						.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this,aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				drivingRouteOverlay.setNodeIconVisibility(false);
				drivingRouteOverlay.setThroughPointIconVisibility(false);
			} else {
				// The search succeeded but found no path.
				ToastUtils.custom("对不起，暂未找到出行路线");
			}
		} else if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
			ToastUtils.custom("网络出错");
		} else if (rCode == AMapException.CODE_AMAP_INVALID_USER_KEY) {
			ToastUtils.custom("key出错");
		} else {
			ToastUtils.custom("其他错误");
		}
	}

	/**
	 * Left empty; no walk search is started here.
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		
	}

	/**
	 * Left empty; no ride search is started here.
	 */
	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}
	
}
