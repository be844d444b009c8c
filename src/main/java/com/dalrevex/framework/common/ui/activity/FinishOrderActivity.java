/*
 * Shows one finished order, loaded by the id in the launching intent's "orderId" extra, and lets
 * the user dial the driver, open the order's remarks or rate the trip. asyncRetrive asks the HTTP
 * proxy for the order detail, passing this activity. getOrderDetail fills the views from the
 * returned bean and keeps its data in entity, which the click handlers read afterwards. The rate
 * button opens CommentActivity for a result, and a successful return hides that button.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.passengers.R;

public class FinishOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mOrderNumTv;
	private TextView personNum;
	private TextView personTel;
	private LinearLayout personNumLl;
	private RatingBar mDriverRb;
	private LinearLayout dayLl;
	private CircleImageView mPicIv;
	private ImageView mCallIv;
	private TextView mCarNameTv;
	private TextView mCarnoTv;
	private TextView mDriverNoTv;
	private TextView orderTime;
	private TextView serveNumTv;
	private TextView orderStart;
	private TextView orderEnd;
	private TextView mChildTv;
	private TextView orderDay;
	private TextView couponCastTv;
	private TextView orderPaied;
	private Button mFinishBtn;
	/**
	 * Order id from the launching intent; it is used both for the detail request and as an extra
	 * for the comment screen.
	 */
	private String orderId;
	/**
	 * Driver phone taken from the loaded order; it stays null until the detail arrives, and the
	 * call icon checks it before dialing.
	 */
	private String DriverTel;
	/**
	 * Loaded order data; it is null until getOrderDetail runs, and the remark and rate handlers
	 * read it.
	 */
	private OrderDetailBean.OrderDetailEntity entity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_finishorder);
	}

	@Override
	protected void findWidgets() {

		mOrderNumTv = findView(R.id.tv_finish_order_ordernum);
		personNum = findView(R.id.tv_finish_order_personnum);
		personTel = findView(R.id.tv_finish_order_persontel);
		personNumLl = findView(R.id.ll_finish_order_personnum);
		mDriverRb = findView(R.id.rtb_finish_order_avgstar);
		dayLl = findView(R.id.ll_finish_order_day);
		mPicIv = findView(R.id.civ_finish_order_pic);
		mCallIv = findView(R.id.iv_finish_order_call);
		mCarNameTv = findView(R.id.tv_finish_order_name);
		mCarnoTv = findView(R.id.tv_finish_order_carno);
		orderTime = findView(R.id.tv_finish_order_time);
		orderStart = findView(R.id.tv_finish_order_startname);
		orderEnd = findView(R.id.tv_finish_order_endname);
		mChildTv = findView(R.id.tv_finish_order_context);
		orderDay = findView(R.id.tv_finish_order_day);
		personNum = findView(R.id.tv_finish_order_personnum);
		mFinishBtn = findView(R.id.btn_finish_order_finish);
		orderPaied = findView(R.id.tv_finish_order_paymoney);
		mDriverNoTv = findView(R.id.tv_finish_order_rank);
		serveNumTv = findView(R.id.tv_finish_order_server);
		couponCastTv = findView(R.id.tv_finish_order_couponcast);

	}

	@Override
	protected void initComponent() {
		// Disabled so the bar only displays the driver's average and cannot be changed by touch.
		mDriverRb.setEnabled(false);
		orderId = getIntent().getStringExtra("orderId");

	}

	@Override
	protected void initListener() {
		mFinishBtn.setOnClickListener(this);
		mCallIv.setOnClickListener(this);
		mChildTv.setOnClickListener(this);

	}

	@Override
	protected void asyncRetrive() {
		// Uses the orderId read in initComponent, so it relies on that having run first.
		ProxyUtils.getHttpProxy().getOrderDetail(this, orderId);
	}

	protected void getOrderDetail(OrderDetailBean bean) {
		// Kept in a field so onClick can build the remark and comment screens from the same data.
		entity = bean.getData();
		mOrderNumTv.setText("订单号：" + entity.getOrdersn());
		DriverTel = entity.getDriverinfo().getTel();
		ImageLoader.getInstance().displayImage(entity.getDriverinfo().getImg(),mPicIv, PassagersApplication.getSimpleOptions( R.drawable.icon_login,
				R.drawable.icon_login));
		mCarnoTv.setText(entity.getCarno());
		mDriverNoTv.setText(entity.getDriverinfo().getDriversn());
		mCarNameTv.setText(entity.getDriverinfo().getDrivername());
		// The average arrives as a string; for example "4.5" shows four and a half stars.
		// Float.parseFloat throws on text that is not a number.
		mDriverRb.setRating(Float.parseFloat(entity.getDriverinfo().getAvgstar()));
		serveNumTv.setText("服务次数："+entity.getDriverinfo().getServicecounts()+"次");
		personTel.setText(entity.getPhone());
		orderTime.setText(entity.getGotime());
		orderStart.setText(entity.getStartname());
		orderEnd.setText(entity.getEndname());
		mChildTv.setText(entity.getDesc());
		couponCastTv.setText(entity.getFreeprice());
		orderPaied.setText(entity.getTotalprice());
		// The order type picks which rows show. Types 1, 2, 3 and 6 show the passenger count and
		// hide the days row. Types 4 and 5 show the days row and hide both the passenger count and
		// the end place. For example, "4" shows the days row and hides the end name. Any other
		// number leaves the layout's default visibility.
		int type = Integer.parseInt(entity.getOrdertype());
		switch (type) {
		case 1:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			break;
		case 2:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			break;
		case 3:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			break;
		case 4:
			dayLl.setVisibility(View.VISIBLE);
			personNumLl.setVisibility(View.GONE);
			orderEnd.setVisibility(View.GONE);
			orderDay.setText(entity.getDays());
			break;
		case 5:
			dayLl.setVisibility(View.VISIBLE);
			personNumLl.setVisibility(View.GONE);
			orderEnd.setVisibility(View.GONE);
			orderDay.setText(entity.getDays());
			break;
		case 6:
			dayLl.setVisibility(View.GONE);
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
			break;
		default:
			break;
		}
		// "1" marks the order as already rated, so the rate button is hidden; any other value
		// shows it.
		if (entity.getIscomment().equals("1")) {
			mFinishBtn.setVisibility(View.GONE);
		} else {
			mFinishBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish_order_context:
			// entity is null until order details load; a tap before that does nothing.
			if (entity == null)
				break;
			IntentUtils
					.startAtyWithParams(
							this,
							RemarkDetailActivity.class,
							ParamUtils.build().put("imgPath", entity.getImg())
									.put("voicePath", entity.getVoice())
									.put("isChild", entity.getIschildren())
									.put("isBag", entity.getIsbag())
									.put("desc", entity.getDesc()).create());

			break;
		case R.id.iv_finish_order_call:
			// With no phone loaded yet, or an empty one, a tap does nothing. ACTION_DIAL only
			// opens the dialer with the number filled in and does not place the call.
			if (!TextUtils.isEmpty(DriverTel)) {
				Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + DriverTel));
				startActivity(telIntent);
			}
			break;
		case R.id.btn_finish_order_finish:
			// Hands the driver's photo, car number, name, rating and id to the rating screen.
			// Request code 710 must match the case in onActivityResult.
			Intent intent = new Intent(FinishOrderActivity.this,
					CommentActivity.class);
			intent.putExtra("driverImg", entity.getDriverinfo().getImg());
			intent.putExtra("orderId", orderId);
			intent.putExtra("driverNo", entity.getCarno());
			intent.putExtra("driverName", entity.getDriverinfo().getDrivername());
			intent.putExtra("driverStar", entity.getDriverinfo().getAvgstar());
			intent.putExtra("driverId", entity.getDriverinfo().getDriverid());
			startActivityForResult(intent,710);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 710 hides the rate button. This lets the screen reflect a
		// new rating without reloading the order.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 710:
				mFinishBtn.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	}
}
