/*
 * Shows one order's details and lets the user choose a payment channel, then pays for it. The
 * order id comes from the launching intent and drives the detail request and the pay request. The
 * server's pay response is routed by payType: channel 2 fetches a prepay id and passes it to
 * WeiXinPayService, channel 3 runs AlipayService, whose result comes back through mHandler, and
 * channel 5 opens YuEPayActivity for a result. The outcome of channel 2 is read from the "WXPay"
 * preference in onResume, so onCreate has to clear that preference first.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uinon.passengers_weixin.WeiXinOrderBean;
import com.uinon.passengers_weixin.WeiXinPayService;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.service.entity.PayOrderBean;
import com.dalrevex.framework.common.service.entity.WXOrderBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;
import com.dalrevex.passengers_alipay.AlipayService;
import com.dalrevex.passengers_alipay.OrderInfoBean;
import com.dalrevex.passengers_alipay.PayResult;


public class AppointPayForActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mWeixinLl; // 微信支付
	private LinearLayout mZhifubaoLl; // 支付宝支付
	private LinearLayout mYinlianLl; // 银联支付
	private LinearLayout mYuELl; // 余额支付

	private ImageView mWeixinIv;
	private ImageView mZhifubaoIv;
	private ImageView mYinlianIv;
	private ImageView mYuEIv;

	private Button mOnlineBtn; // 马上支付
	
	/**
	 * Sent to the server as a string (for example 2 becomes "2") and read again in goPayOrder to
	 * choose the branch. It changes only in onClick, which also swaps the four check icons so only
	 * one shows as chosen.
	 */
	private int payType = 2; // 支付方式 2微信 3 支付宝 4银联 5余额
	
	private String orderId = "";
	/**
	 * Nothing in this class assigns bonusId, so payfor sends the empty string.
	 */
	private String bonusId = "";
	private TextView personNum; // 乘车人数
	private LinearLayout personNumLl;
	
	private LinearLayout dayLl;
	
	private TextView orderTime;
	private TextView orderStart;
	private TextView orderEnd;
	private TextView orderDay;
	private TextView someCast;
	private LinearLayout allCastLl;
	private TextView orderPaied;
	
	/**
	 * Set by getOrderDetail and passed to the dialog in onActivityResult. It stays 0.00 if the
	 * detail response has not arrived.
	 */
	private double totalPrice = 0.00;
	
	/**
	 * These are the msg.what codes that mHandler accepts. For SDK_PAY_FLAG, msg.obj holds the raw
	 * result string that PayResult parses.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private IWXAPI msgApi;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String result = payResult.getResult();
				Log.i("grage", result);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.custom("支付成功");
					// A confirmed payment ends the screen with RESULT_OK. Pending and failed
					// results only show a toast and keep the screen open.
					paySuccessed();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.custom("支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ToastUtils.custom("支付失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				ToastUtils.custom("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * setResult must come before finish so the launching activity receives RESULT_OK.
	 */
	private void paySuccessed() {
		ToastUtils.custom("支付成功");
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat channel reports its result only through the "WXPay" preference. When the user
		// returns to this screen and the value is exactly "Success", the activity finishes with
		// RESULT_OK.
		if (!TextUtils.isEmpty(PreferUtils.getString("WXPay", ""))
				&& PreferUtils.getString("WXPay", "").equals("Success")) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_appoint_payfor);
		// Clears any earlier "Success" so onResume does not close the screen straight away for an
		// old payment.
		PreferUtils.put("WXPay", "");
		// registerApp is called on msgApi before getPrepayId hands it to WeiXinPayService.
		msgApi = WXAPIFactory.createWXAPI(this, "");
		msgApi.registerApp(Constant.weiXinaAppID);
	}
	
	@Override
	protected void findWidgets() {
		mWeixinLl = findView(R.id.ll_appoint_payfor_weixin);
		mZhifubaoLl = findView(R.id.ll_appoint_payfor_zhifubao);
		mYinlianLl = findView(R.id.ll_appoint_payfor_yinlian);
		mYuELl = findView(R.id.ll_appoint_payfor_yue);	
		
		mWeixinIv = findView(R.id.iv_appoint_payfor_weixin);
		mZhifubaoIv = findView(R.id.iv_appoint_payfor_zhifubao);
		mYinlianIv = findView(R.id.iv_appoint_payfor_yinlian);
		mYuEIv = findView(R.id.iv_appoint_payfor_yue);	
		
		mOnlineBtn = findView(R.id.btn_appoint_payfor_online);
		personNum = findView(R.id.tv_appoint_payfor_personnum);
		personNumLl = findView(R.id.ll_appoint_payfor_personnum);
		dayLl = findView(R.id.ll_appoint_payfor_day);
		
		orderTime = findView(R.id.tv_appoint_payfor_time);
		orderStart = findView(R.id.tv_appoint_payfor_startname);
		orderEnd = findView(R.id.tv_appoint_payfor_endname);
		orderDay = findView(R.id.tv_appoint_payfor_day);
		
		// This is the same view id that was assigned to personNum earlier in this method.
		personNum = findView(R.id.tv_appoint_payfor_personnum);
		someCast = findView(R.id.tv_appoint_payfor_somecast);
		allCastLl = findView(R.id.ll_appoint_payfor_allcast);
		orderPaied = findView(R.id.tv_appoint_payfor_allcast);
	}

	@Override
	protected void initComponent() {
		// orderId is used for the detail request, the pay request and the balance-payment dialog.
		// If the extra is missing, the value is null.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void initListener() {
		mWeixinLl.setOnClickListener(this);
		mZhifubaoLl.setOnClickListener(this);
		mYinlianLl.setOnClickListener(this);
		mYuELl.setOnClickListener(this);
		
		mOnlineBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_appoint_payfor_weixin:
			payType = 2;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_choose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			break;

		case R.id.ll_appoint_payfor_zhifubao:
			payType = 3;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_choose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			break;

		case R.id.ll_appoint_payfor_yinlian:
			payType = 4;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_choose);
			mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			break;

		case R.id.ll_appoint_payfor_yue:
			payType = 5;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYuEIv.setImageResource(R.drawable.bg_payfor_way_choose);
			break;

		case R.id.btn_appoint_payfor_online:
			payfor();
			break;
		default:
			break;
		}
			
	}
	
	
	@Override
	protected void asyncRetrive() {
		// Requests the detail for orderId. The response is the OrderDetailBean that getOrderDetail
		// reads.
		ProxyUtils.getHttpProxy().getOrderDetail(this, orderId);
	}
	
	protected void getOrderDetail(OrderDetailBean bean) {
		OrderDetailBean.OrderDetailEntity entity = bean.getData();
		orderTime.setText(entity.getGotime());
		orderStart.setText(entity.getStartname());
		orderEnd.setText(entity.getEndname());
		someCast.setText(entity.getBookprice());
		orderPaied.setText(entity.getTotalprice());
		// The total-price string is parsed for later use in the dialog, for example "35.50"
		// becomes 35.5.
		totalPrice = Double.valueOf(entity.getTotalprice());
		// Order type "4" shows the day count and hides the passenger count. Type "3" hides both,
		// and shows the total-cost row unless lineid is "0". Any other type shows the passenger
		// count and leaves the day row as it is.
		if (entity.getOrdertype().equals("4")) {
			dayLl.setVisibility(View.VISIBLE);
			orderDay.setText(entity.getDays());
			personNumLl.setVisibility(View.GONE);
		} else if (entity.getOrdertype().equals("3")) {
			personNumLl.setVisibility(View.GONE);
			dayLl.setVisibility(View.GONE);
			if (entity.getLineid().equals("0")) {
				allCastLl.setVisibility(View.GONE);
			} else {
				allCastLl.setVisibility(View.VISIBLE);
			}
		
		} else {
			personNumLl.setVisibility(View.VISIBLE);
			personNum.setText(entity.getPersonnumber());
		}
	}
	
	private void payfor() {
		// The server receives the payment channel as a string along with the order, bonus and user
		// ids. Its PayOrderBean reply is what goPayOrder handles.
		ProxyUtils.getHttpProxy().goPayOrder(this, orderId, bonusId, payType+"", SessionUtils.getUserId());
	}
							   
	protected void goPayOrder(PayOrderBean bean) {
		// Both the paysn serial number and payprice come from the server's pay response, not from
		// the displayed order detail.
		switch (payType) {
		case 2:
			// Asks the server for a prepay id for this serial number and price. The reply is the
			// WXOrderBean that getPrepayId consumes.
			ProxyUtils.getHttpProxy().getPrepayId(this, bean.getData().getPaysn(), bean.getData().getPayprice());
			break;
		case 3:
			OrderInfoBean orderInfo = new OrderInfoBean();
			orderInfo.setTotalFee(bean.getData().getPayprice()); 
			orderInfo.setOrderNo(bean.getData().getPaysn());
			// The fixed notify address tells the channel where to post its asynchronous result.
			// The amount and order number come from the pay response.
			orderInfo.setNotify_url("http://203.0.113.10/citytravel/index.php/Admin/app/get_notifyUrl");
			orderInfo.setOrderDes("城际打车");
			AlipayService paService = new AlipayService(this,  mHandler);
			paService.pay(orderInfo);
			break;

		case 4:
			break;
		case 5:
			// Balance payment needs a payment password. Without one, the user is sent to set it
			// and this method returns without starting a payment.
			if (TextUtils.isEmpty(SessionUtils.getPayPwd())) {
				IntentUtils.startAtyWithSingleParam(this, MakePayPwdActivity.class, "title", "设置支付密码");
				return;
			}
			// Request code 100 is the one onActivityResult checks, together with the price and
			// serial number needed for the balance payment.
			IntentUtils.startAtyForResult(this, YuEPayActivity.class, 100, ParamUtils.build()
			.put("payPrice", bean.getData().getPayprice())
			.put("paysn", bean.getData().getPaysn())
			.create());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the prepay id and nonce are copied from the server reply. The shared msgApi registered
	 * in onCreate is passed along to WeiXinPayService.
	 */
	protected void getPrepayId(WXOrderBean bean) {
		WeiXinOrderBean orderWeiXinBean = new WeiXinOrderBean();
		orderWeiXinBean.setPrepay_id(bean.getData().getPrepay_id());
		orderWeiXinBean.setNonce_str(bean.getData().getNonce_str());
		WeiXinPayService weiXinPaySercice = new WeiXinPayService(this, msgApi);
		weiXinPaySercice.pay(orderWeiXinBean);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 100 shows the dialog, which uses orderId and totalPrice. Any
		// other code or result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				DialogUtils.initShowAppointPayDialog(this, orderId, totalPrice);
				break;
			default:
				break;
			}
		}
		
	}

}
