/*
 * Shows the user's wallet balance and leads to recharge, withdrawal and card binding. onResume
 * requests wallet data each time the screen appears. getMyWalletData then prints the balance and
 * keeps the entity that the withdraw and bind actions pass on.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.service.entity.MyMoneyBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class BalanceActivity extends BaseActivity implements View.OnClickListener{

	private TextView moneyTv,bundinTv;
	private LinearLayout addBtn,getBtn;
	private String cartName;
	
	/**
	 * Null until the first wallet reply arrives, so withdraw and bind taps before then do nothing.
	 */
	private MyMoneyBean.MyMoneyEntity entity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_balance);
	}

	@Override
	protected void findWidgets() {
		moneyTv=findView(R.id.tv_balance_money);
		addBtn=findView(R.id.btn_balance_add);
		getBtn=findView(R.id.btn_balance_tixian);
		bundinTv=findView(R.id.tv_balance_bundin);
	}

	@Override
	protected void initComponent() {
		
	}

	@Override
	protected void initListener() {
		addBtn.setOnClickListener(this);
		getBtn.setOnClickListener(this);
		bundinTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_balance_add:
			IntentUtils.startAtyForResult(this, RechargeCartActivity.class, 100);
			break;
		case R.id.btn_balance_tixian:
			// A withdrawal needs a card in the session; without one, a dialog is shown instead.
			if(TextUtils.isEmpty(SessionUtils.getUserCart())){
				DialogUtils.initShowUserCartDialog(this);
			}else if(entity != null){
				IntentUtils.startAtyWithSerialObj(this, BundinCartActivity.class, "cartInfo", entity);
			}
			break;
		case R.id.tv_balance_bundin:
			if(entity != null)
				IntentUtils.startAtyWithSerialObj(this, BundinCartActivity.class, "cartInfo", entity);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the balance after the user returns from the recharge
		// or card screens.
		ProxyUtils.getHttpProxy().getMyWalletData(this, SessionUtils.getUserId());
	}
	
	protected void getMyWalletData(MyMoneyBean bean){
		moneyTv.setText("￥"+bean.getData().getUser_money());
		entity=bean.getData();
	}

}
