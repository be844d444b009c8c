/*
 * Shows the wallet screen, with the balance, coupon count and invoice count, and opens the
 * balance, coupon, invoice and payment-password screens when their rows are tapped. The layout is
 * handed to the base class in onCreate, and findWidgets and initListener fill in its hooks for
 * views and clicks. Each onResume asks the HTTP proxy for the current session user's wallet data,
 * and getMyWalletData writes the returned numbers into the three labels.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.service.entity.MyMoneyBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 说明： 我的钱包
 *
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mBalanceLl;//余额
	private LinearLayout mCouponLl;//优惠券
	private LinearLayout mInvoiceLl;//发票
	private TextView mTradeDetailTv;
	private TextView pwdSetTv;//设置密码
	private TextView yueTv;//显示余额
	private TextView mInvoiceTv;//显示发票
	private TextView couponTv;//显示优惠券
	private String money;//余额
	private String cartName;//卡券名字
	private String num;//卡券张数
	private TextView mFogetpayPwdTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_mymoney);
	}

	@Override
	protected void findWidgets() {
		mBalanceLl = findView(R.id.ll_mymoney_balance);
		mCouponLl = findView(R.id.ll_mymoney_coupon);
		mInvoiceLl = findView(R.id.ll_mymoney_invoice);
		pwdSetTv = findView(R.id.tv_mymoney_pwd);
		yueTv = findView(R.id.tv_mymoney_yue);
		mInvoiceTv = findView(R.id.tv_mymoney_ticket_num);
		couponTv = findView(R.id.tv_mymoney_coupon);
		mFogetpayPwdTv = findView(R.id.tv_mymoney_pwd_forget);
		mTradeDetailTv = findView(R.id.tv_mymoney_trade_detail);
		// The trade-detail entry is hidden and gets no click listener in initListener, so onClick
		// has no case for it.
		mTradeDetailTv.setVisibility(View.GONE);//隐藏
	}

	@Override
	protected void initListener() {
		mBalanceLl.setOnClickListener(this);
		mCouponLl.setOnClickListener(this);
		mInvoiceLl.setOnClickListener(this);
		pwdSetTv.setOnClickListener(this);
		mFogetpayPwdTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mymoney_balance://余额
			IntentUtils.startAty(this, BalanceActivity.class);
			break;
		case R.id.ll_mymoney_coupon://优惠券
			// The coupon screen is opened with "from" set to "money", so it receives where it was
			// opened from.
			IntentUtils.startAtyWithSingleParam(this, CouponActivity.class, "from","money");
			break;
		case R.id.ll_mymoney_invoice://发票
			IntentUtils.startAty(this, InvoiceActivity.class);
			break;
		case R.id.tv_mymoney_pwd://设置支付密码
			// Setting and recovering the payment password open the same screen, and only the
			// "title" extra differs between the two cases.
			IntentUtils.startAtyWithSingleParam(this, MakePayPwdActivity.class, "title","设置支付密码");
			break;
		case R.id.tv_mymoney_pwd_forget://忘记支付密码
			IntentUtils.startAtyWithSingleParam(this, MakePayPwdActivity.class, "title","找回支付密码");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is fetched on every resume rather than once in onCreate, so changes made on the
		// screens opened from here show when the user comes back.
		getMoney();
	}
	/**
	 * 说明：获取我的余额数据
	 */
	private void getMoney() {
		ProxyUtils.getHttpProxy().getMyWalletData(this, SessionUtils.getUserId());
	}
	
	/**
	 * 说明：网络请求结果处理
	 * @param result 
	 */
	protected void getMyWalletData(MyMoneyBean result) {
		// Each value is shown with its unit appended, so a user_money of 12.50 shows as "12.50元"
		// and a coupon count of 3 as "3张". This needs result and result.getData() to be non-null,
		// or the call throws before any label is set.
		yueTv.setText(result.getData().getUser_money()+"元");
		couponTv.setText(result.getData().getUser_bonuscount()+"张");
		mInvoiceTv.setText(result.getData().getUser_invoicecount()+"张");
	}
}
