/*
 * Shows one order and takes the user to payment for the amount still due, total price minus book
 * price, optionally lowered by a coupon. asyncRetrive loads the detail, and getOrderDetail sets
 * the prices and fills the views. Tapping the coupon row opens CouponActivity (request 880) with
 * the total as price and from "payfor"; the returned coupon sets bonusId and lowers PayPrice. The
 * pay button sends orderId, bonusId and PayPrice to PayForActivity (request 100), and a RESULT_OK
 * from it, like a cancel, finishes with RESULT_OK.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.MyCouponBean;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.service.entity.PositionEntity;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
	private String orderId;
	private LinearLayout personNumLl;
	private LinearLayout dayLl;
	private TextView personNum;
	private TextView mOrderNumTv;
	private TextView orderTime;
	private TextView orderStart;
	private TextView orderEnd;
	private TextView orderDay;
	private TextView personTel;
	private TextView mCencleTv;
	/**
	 * Order total from totalprice; also the price CouponActivity checks coupon conditions against.
	 */
	private double finalPrice = 0.00;
	/**
	 * Amount sent as payMoney: total minus book price, minus the chosen coupon's amount once one
	 * is returned.
	 */
	private double PayPrice = 0.00;
	private double bookPrice = 0.00;
	private Button mFinishBtn;
	private TextView orderDesc;// 用车说明
	private TextView orderPaied;

	private RelativeLayout couponLl;
	private TextView couponCast;
	private String bonusId = "";// 优惠券
	/**
	 * Parsed from the detail's freeprice; until the detail arrives it is 0, so the coupon row is
	 * open.
	 */
	private double freePrice;// 优惠券减免价格 减免大于0 不可以使用

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_createorder);
	}

	@Override
	protected void findWidgets() {
		personNum = findView(R.id.tv_create_order_personnum);
		personTel = findView(R.id.tv_create_order_persontel);
		personNumLl = findView(R.id.ll_create_order_personnum);
		dayLl = findView(R.id.ll_create_order_day);
		mOrderNumTv = findView(R.id.tv_create_order_ordernum);
		orderTime = findView(R.id.tv_create_order_time);
		orderStart = findView(R.id.tv_create_order_startname);
		orderEnd = findView(R.id.tv_create_order_endname);
		orderDay = findView(R.id.tv_create_order_day);
		personNum = findView(R.id.tv_create_order_personnum);
		mCencleTv = findView(R.id.tv_create_order_cencle);
		mFinishBtn = findView(R.id.btn_create_order_unfinish);
		orderPaied = findView(R.id.tv_carsharing_cast);

		couponLl = findView(R.id.ll_create_order_coupon);
		couponCast = findView(R.id.tv_create_order_couponcast);

		orderDesc = findView(R.id.tv_create_order_context);
	}

	@Override
	protected void initComponent() {
		orderId = getIntent().getStringExtra("orderId");
		initLocation();
	}

	private void initLocation() {
		// If no longitude is stored, the application is asked for a location; the coordinates
		// below are read from what is stored now, with "0.00" as the default passed in.
		if (TextUtils.isEmpty(PreferUtils.getString("locationlong", ""))) {
			PassagersApplication app = (PassagersApplication) getApplication();
			app.requestLocation();
		}
		PositionEntity pos = new PositionEntity();
		pos.longitude = Double.parseDouble(PreferUtils.getString("locationlong",
				"0.00"));
		pos.latitue = Double.parseDouble(PreferUtils.getString("locationlat",
				"0.00"));
		pos.city = PreferUtils.getString("locationCity", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_create_order_cencle:
			DialogUtils.initShowCencleOrderDialog(this);
			break;
		case R.id.ll_create_order_coupon:
			// Any positive freePrice from the detail blocks opening the coupon list and shows a
			// toast instead.
			if (freePrice > 0) {// 减免大于0 不可以使用
				ToastUtils.custom("您已使用过优惠券优惠");
				return;
			}
			IntentUtils.startAtyForResult(this, CouponActivity.class, 880,
					ParamUtils.build().put("price", finalPrice).put("from", "payfor").create());
			break;
		case R.id.btn_create_order_unfinish:
			IntentUtils.startAtyForResult(this, PayForActivity.class, 100,
					ParamUtils.build().put("orderId", orderId).put("bonusId", bonusId)
							.put("payMoney", PayPrice + "").create());

			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		mCencleTv.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
		couponLl.setOnClickListener(this);
	}

	@Override
	protected void asyncRetrive() {
		super.asyncRetrive();
		ProxyUtils.getHttpProxy().getOrderDetail(this, orderId);
	}

	public void cencleOrder(String text) {
		// Sends the cancel request for the current orderId with the given text.
		ProxyUtils.getHttpProxy().goCancelOrder(this, orderId, text);
	}

	protected void goCancelOrder(InfoBean bean) {
		ToastUtils.custom(bean.getData());
		mCencleTv.setVisibility(View.GONE);
		setResult(RESULT_OK);
		finish();
	}

	protected void getOrderDetail(OrderDetailBean bean) {
		OrderDetailBean.OrderDetailEntity detailEntity = bean.getData();
		mOrderNumTv.setText("订单号：" + detailEntity.getOrdersn());
		personTel.setText(detailEntity.getPhone());
		orderTime.setText(detailEntity.getGotime());
		orderStart.setText(detailEntity.getStartname());
		orderEnd.setText(detailEntity.getEndname());
		bookPrice = Double.parseDouble(detailEntity.getBookprice());
		freePrice = Double.parseDouble(detailEntity.getFreeprice());
		// Example: total "120" and book price "20" give PayPrice 100.0 and finalPrice 120.0, and
		// orderPaied shows "100.0"; a non-numeric price string makes parseDouble throw.
		PayPrice = Double.parseDouble(detailEntity.getTotalprice())
				- Double.parseDouble(detailEntity.getBookprice());
		finalPrice = Double.parseDouble(detailEntity.getTotalprice());

		orderPaied.setText((Double.parseDouble(detailEntity.getTotalprice()) - Double
				.parseDouble(detailEntity.getBookprice())) + "");
		orderDesc.setText(detailEntity.getDesc());
		couponCast.setText(detailEntity.getFreeprice());
		// This chain sets the rows for types outside 1 to 6; for those six the switch below runs
		// after it and its settings win, so type 3 ends with the personNumLl row visible.
		if (detailEntity.getOrdertype().equals("4")) {
			dayLl.setVisibility(View.VISIBLE);
			orderDay.setText(detailEntity.getDays());
			personNumLl.setVisibility(View.GONE);
		} else if (detailEntity.getOrdertype().equals("3")) {
			personNumLl.setVisibility(View.GONE);
			dayLl.setVisibility(View.GONE);
		} else {
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(detailEntity.getPersonnumber());
		}

		int orderType = Integer.parseInt(detailEntity.getOrdertype());
		switch (orderType) {
		case 1:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(detailEntity.getPersonnumber());
			// Types 1, 5 and 6 replace orderPaied's remaining-amount text with totalprice, so type
			// 1 with total 120 and book 20 shows "120" while PayPrice stays 100.0.
			orderPaied.setText(detailEntity.getTotalprice());
			break;
		case 2:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(detailEntity.getPersonnumber());
			break;
		case 3:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(detailEntity.getPersonnumber());
			break;
		case 4:
			dayLl.setVisibility(View.VISIBLE);
			orderEnd.setVisibility(View.GONE);
			personNumLl.setVisibility(View.GONE);
			orderDay.setText(detailEntity.getDays());
			break;
		case 5:
			dayLl.setVisibility(View.VISIBLE);
			orderEnd.setVisibility(View.GONE);
			personNumLl.setVisibility(View.GONE);
			orderDay.setText(detailEntity.getDays());
			orderPaied.setText(detailEntity.getTotalprice());
			break;
		case 6:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(detailEntity.getPersonnumber());
			orderPaied.setText(detailEntity.getTotalprice());
			break;
		default:
			break;
		}
		// Status "0" shows the pay button, "2" also hides the cancel link, and any other status
		// hides the pay button.
		if (detailEntity.getStatus().equals("0")) {
			mFinishBtn.setVisibility(View.VISIBLE);
		} else if (detailEntity.getStatus().equals("2")) {
			mCencleTv.setVisibility(View.GONE);
			mFinishBtn.setVisibility(View.VISIBLE);

		} else {
			mFinishBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// Payment returned RESULT_OK, so it is passed on to the opener and this screen
				// closes.
				setResult(RESULT_OK);
				finish();
				break;
			case 880:
				// data is the Intent CouponActivity sets with the chosen coupon under "coupon".
				MyCouponBean.MyCouponEntity couponEntity = (MyCouponBean.MyCouponEntity) data.getSerializableExtra("coupon");
				bonusId = couponEntity.getBonusid();
				// Recomputed from finalPrice and bookPrice, so a second coupon replaces the first:
				// total 120, book 20 and coupon 15 give 85.0, then coupon 10 gives 90.0.
				// orderPaied is not updated; only couponCast shows the amount.
				PayPrice = finalPrice - bookPrice - Double.valueOf(couponEntity.getBonusamount());
				couponCast.setText(couponEntity.getBonusamount());
				break;
			default:
				break;
			}
		}
	}
}
