/*
 * Tops up the user's wallet. The user chooses a payment channel, which sets payType, and enters an
 * amount. The button sends both to the HTTP proxy to create a charge order. goChargePayOrder hands
 * the returned order to the Alipay or WeChat pay service according to payType. Alipay reports back
 * through mHandler, while WeChat success is detected in onResume from the "WXPay" preference.
 * Either success path sets RESULT_OK and finishes.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uinon.passengers_weixin.WeiXinOrderBean;
import com.uinon.passengers_weixin.WeiXinPayService;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.ChargePayBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;
import com.dalrevex.passengers_alipay.AlipayService;
import com.dalrevex.passengers_alipay.OrderInfoBean;
import com.dalrevex.passengers_alipay.PayResult;

public class RechargeCartActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout mWeixinLl;
	private LinearLayout mZhifubaoLl;

	private LinearLayout mYinlianLl;

	private ImageView mWeixinIv;

	private ImageView mZhifubaoIv;

	private ImageView mYinlianIv;

	private Button mOnlineBtn;

	/**
	 * Channel codes sent to the server: 3 for the WeChat row (the default), 2 for Alipay and 4 for
	 * the third row.
	 */
	private int payType = 3;
	/**
	 * Message what values handled by mHandler. AlipayService is given this handler in
	 * goChargePayOrder.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private EditText moneyEdt;
	private IWXAPI msgApi;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The message object is the raw result string. PayResult splits it into a status
				// and info. Status "9000" is handled as success and finishes, "8000" shows a
				// pending toast, and anything else shows a failure toast.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				Log.i("grage", resultInfo);

				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.custom("充值成功");
					paySuccessed();
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.custom("充值结果确认中");
					} else {
						ToastUtils.custom("充值失败");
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

	private void paySuccessed() {
		ToastUtils.custom("充值成功");
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finishing, so one "Success" value closes the screen only
		// once.
		if (PreferUtils.getString("WXPay", "").equals("Success")) {
			PreferUtils.put("WXPay", "");
			setResult(RESULT_OK);
			this.finish();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_recharge);
		PreferUtils.put("WXPay", "");
		// The API object is registered with Constant.weiXinaAppID before any WeChat payment uses
		// it. Clearing "WXPay" just above keeps a value left from an earlier payment from closing
		// this screen on its first resume.
		msgApi = WXAPIFactory.createWXAPI(this, "");
		msgApi.registerApp(Constant.weiXinaAppID);
	}

	@Override
	protected void findWidgets() {
		moneyEdt = findView(R.id.edt_recharge_money);
		mWeixinLl = findView(R.id.ll_recharge_weixin);
		mZhifubaoLl = findView(R.id.ll_recharge_zhifubao);
		mYinlianLl = findView(R.id.ll_recharge_yinlian);

		mWeixinIv = findView(R.id.iv_recharge_weixin);
		mZhifubaoIv = findView(R.id.iv_recharge_zhifubao);
		mYinlianIv = findView(R.id.iv_recharge_yinlian);

		mOnlineBtn = findView(R.id.btn_recharge_button);
	}

	@Override
	protected void initListener() {
		mWeixinLl.setOnClickListener(this);
		mZhifubaoLl.setOnClickListener(this);
		mYinlianLl.setOnClickListener(this);
		mOnlineBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each payment row sets its code and swaps the indicator images so that only the chosen
		// row shows the selected drawable.
		switch (v.getId()) {
		case R.id.ll_recharge_weixin:
			payType = 3;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_choose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			break;
			
		case R.id.ll_recharge_zhifubao:
			payType = 2;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_choose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			break;
		case R.id.ll_recharge_yinlian:
			payType = 4;
			mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
			mYinlianIv.setImageResource(R.drawable.bg_payfor_way_choose);
			break;
		case R.id.btn_recharge_button:
			recharge();
			break;
			
		default:
			break;
		}
	}

	private void recharge() {
		// The amount is sent as the raw text of the field, and payType is sent as a string such as
		// "3".
		ProxyUtils.getHttpProxy().goChargePayOrder(this, SessionUtils.getUserId(), payType + "", moneyEdt.getText().toString());
	}

	protected void goChargePayOrder(ChargePayBean bean) {
		// payType is read when the order reply arrives, so the channel selected at that moment
		// decides the SDK used.
		switch (payType) {
		case 2:
			// The Alipay order uses the server-returned money and order_sn, plus a fixed notify
			// URL and description.
			OrderInfoBean orderInfo = new OrderInfoBean();
			orderInfo.setTotalFee(bean.getData().getMoney());
			orderInfo.setOrderNo(bean.getData().getOrder_sn());
			orderInfo.setNotify_url("http://203.0.113.10/citytravel/index.php/Admin/app/get_notifyChargeUrl");
			orderInfo.setOrderDes("充值");
			AlipayService paService = new AlipayService(this, mHandler);
			paService.pay(orderInfo);
			break;
		case 3:
			// For WeChat, the server's order_sn is passed as the prepay id together with its nonce
			// string.
			WeiXinOrderBean orderBean = new WeiXinOrderBean();
			orderBean.setPrepay_id(bean.getData().getOrder_sn());
			orderBean.setNonce_str(bean.getData().getNonce_str());
			WeiXinPayService weiXinPaySercice = new WeiXinPayService(this, msgApi);
			weiXinPaySercice.pay(orderBean);
			break;
		default:
			break;
		}
	}

}
