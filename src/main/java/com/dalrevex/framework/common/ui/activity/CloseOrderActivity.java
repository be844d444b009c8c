/*
 * Shows a cancelled order: the order id from the launching intent is used to request the order's
 * details, and the result fills in the order number, the cancel reason and the refund row.
 * findWidgets reads orderId, so it must run before asyncRetrive sends the request.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 预约取消
 */
public class CloseOrderActivity extends BaseActivity{

	private TextView orderNumTv, reasonTv, backMoneyTv;
	private LinearLayout moneyLayout;
	private String orderId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_closeorder);
	}
	
	@Override
	protected void findWidgets() {
		orderNumTv = findView(R.id.tv_close_order_ordernum);
		reasonTv = findView(R.id.tv_close_order_reason);
		backMoneyTv = findView(R.id.tv_close_order_backmoney);
		moneyLayout = findView(R.id.ll_close_order_backmoney);
		orderId = getIntent().getStringExtra("orderId");
	}
	
	@Override
	protected void asyncRetrive(){
		ProxyUtils.getHttpProxy().getOrderDetail(this, orderId);
	};
	
	protected void getOrderDetail(OrderDetailBean bean){
		OrderDetailBean.OrderDetailEntity detailEntity = bean.getData();
		orderNumTv.setText("订单号："+detailEntity.getOrdersn());
		// cancelreason is 1-based: a value of "1" selects the first entry of the
		// cencle_order_reason array.
		reasonTv.setText("取消原因："+getResources().getStringArray(R.array.cencle_order_reason)[Integer.parseInt(detailEntity.getCancelreason())-1]);
		// The refund row is shown only for order type "4" and hidden for every other type.
		if(detailEntity.getOrdertype().equals("4")){
			moneyLayout.setVisibility(View.VISIBLE);
		}else{
			moneyLayout.setVisibility(View.GONE);
		}
	} 
}
