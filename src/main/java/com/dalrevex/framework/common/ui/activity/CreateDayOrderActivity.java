/*
 * Shows one order, fetched by the orderId extra, and lets the user cancel it or go on to payment.
 * asyncRetrive asks for the order detail, and getOrderDetail fills the views, switches rows on the
 * order type and shows or hides the pay button on the status. Cancelling goes through a dialog and
 * cencleOrder, after which goCancelOrder finishes with RESULT_OK. A RESULT_OK from PayForActivity
 * (request 100) finishes the same way, so the opener gets RESULT_OK after either a cancel or a
 * payment.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.service.entity.PositionEntity;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class CreateDayOrderActivity extends BaseActivity implements View.OnClickListener {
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
	private double finalPrice;
	private Button mFinishBtn;
	private TextView someCast;
	private LinearLayout someCastLl;
	private TextView orderDesc;// 用车说明
	private TextView orderPaied;

	/**
	 * Nothing in this class assigns it, so payment is started with the empty string.
	 */
	private String bonusId = "";// 优惠券

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_createdayorder);
	}

	@Override
	protected void findWidgets() {
		personNum = findView(R.id.tv_create_dayorder_personnum);
		personTel = findView(R.id.tv_create_dayorder_persontel);
		personNumLl = findView(R.id.ll_create_dayorder_personnum);
		dayLl = findView(R.id.ll_create_dayorder_day);
		mOrderNumTv = findView(R.id.tv_create_dayorder_ordernum);
		orderTime = findView(R.id.tv_create_dayorder_time);
		orderStart = findView(R.id.tv_create_dayorder_startname);
		orderEnd = findView(R.id.tv_create_dayorder_endname);
		orderDay = findView(R.id.tv_create_dayorder_day);
		personNum = findView(R.id.tv_create_dayorder_personnum);
		mCencleTv = findView(R.id.tv_create_dayorder_cencle);
		mFinishBtn = findView(R.id.btn_create_dayorder_unfinish);
		someCast = findView(R.id.tv_create_dayorder_somecast);
		someCastLl = findView(R.id.ll_create_dayorder_somecast);
		orderPaied = findView(R.id.tv_create_dayorder_cast);

		orderDesc = findView(R.id.tv_create_dayorder_context);
	}

	@Override
	protected void initComponent() {
		orderId = getIntent().getStringExtra("orderId");
		initLocation();
	}

	private void initLocation() {
		// If no longitude is stored yet, the application is asked for a location; the values read
		// just below are still whatever is stored now, with "0.00" passed as the default.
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
		case R.id.tv_create_dayorder_cencle:
			DialogUtils.initShowCencleOrderDialog(this);
			break;
		case R.id.btn_create_dayorder_unfinish:
			// payMoney is whatever text someCast holds at the tap; getOrderDetail sets it to the
			// book price.
			IntentUtils.startAtyForResult(this, PayForActivity.class, 100,
					ParamUtils.build().put("orderId", orderId).put("bonusId", bonusId)
							.put("payMoney", someCast.getText().toString()).create());

			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		mCencleTv.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
	}

	@Override
	protected void asyncRetrive() {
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
		// someCast holds the book price, the amount later passed as payMoney, while orderPaied
		// shows the total.
		someCast.setText(detailEntity.getBookprice());
		orderPaied.setText(detailEntity.getTotalprice());
		finalPrice = Double.parseDouble(detailEntity.getTotalprice());
		orderDesc.setText(detailEntity.getDesc());

		// A non-numeric ordertype makes parseInt throw. Types 1, 2, 3 and 6 show the personNumLl
		// row and hide the day row; 4 and 5 show the day row and hide the end name and
		// personNumLl; any other value leaves the rows as they were.
		int orderType = Integer.parseInt(detailEntity.getOrdertype());
		switch (orderType) {
		case 1:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(detailEntity.getPersonnumber());
			// Types 1, 5 and 6 set orderPaied to totalprice again, the same text it already holds
			// from above.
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
		// hides the pay button; a null status throws here.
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
			// Payment for request 100 returned RESULT_OK, so this screen passes RESULT_OK on and
			// closes.
			case 100:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
