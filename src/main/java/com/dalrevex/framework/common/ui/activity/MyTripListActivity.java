/*
 * Lists the user's orders one page at a time, fetched from the HTTP proxy by the session phone
 * number and page number. Pull-to-refresh resets page to 1 and replaces the list, and load-more
 * advances page and appends. On an error the page counter steps back and the failed page is kept
 * so a retry requests it again. A broadcast with the RECIVER_UPDATA action reloads the first page,
 * and tapping an order opens an unfinished, closed or finished order screen chosen by its status
 * code.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.TimeUtils;
import com.dalrevex.framework.common.service.entity.MyTripBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;

/**
 * 说明：我的订单列表
 *
 */
public class MyTripListActivity extends BaseActivity implements XListView.IXListViewListener{

	private XListView listView;
	/**
	 * This is a 1-based page number that is sent as a string. It also decides whether the result
	 * handler replaces the list (page 1) or appends to it.
	 */
	private int page = 1;
	// The page whose request failed last: 重试 asks for it again.
	private int failedPage = 1;
	private BaseQuickAdapter<MyTripBean.MyTripEntity> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_mytriplist);
	}

	@Override
	protected void findWidgets() {
		listView = findView(R.id.elv_msg_list);
	}

	@Override
	protected void initListener() {
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击出行单事件
				MyTripBean.MyTripEntity myTripEntity = (MyTripBean.MyTripEntity) parent.getItemAtPosition(position);
				// Status codes 0, 2 and 3 open the unfinished-order screen, 1 and 4 open the
				// closed-order screen, and 5 opens the finished-order screen. Any other code does
				// nothing, and a null status throws.
				if(myTripEntity.getStatus().equals("0")){//未支付
					IntentUtils.startAtyWithSingleParam(MyTripListActivity.this, UnfinishOrderActivity.class,"orderId",myTripEntity.getOrderid());
				}else if (myTripEntity.getStatus().equals("1")) {//已关闭
					IntentUtils.startAtyWithSingleParam(MyTripListActivity.this, CloseOrderActivity.class, "orderId",myTripEntity.getOrderid());
				}else if (myTripEntity.getStatus().equals("2")) {//已支付定金
					IntentUtils.startAtyWithSingleParam(MyTripListActivity.this, UnfinishOrderActivity.class,"orderId",myTripEntity.getOrderid());
				}else if (myTripEntity.getStatus().equals("3")) {//已支付全款
					IntentUtils.startAtyWithSingleParam(MyTripListActivity.this, UnfinishOrderActivity.class,"orderId",myTripEntity.getOrderid());
				}else if (myTripEntity.getStatus().equals("4")) {//已退款
					IntentUtils.startAtyWithSingleParam(MyTripListActivity.this, CloseOrderActivity.class, "orderId",myTripEntity.getOrderid());
				}else if (myTripEntity.getStatus().equals("5")) {//已完成
					IntentUtils.startAtyWithSingleParam(MyTripListActivity.this, FinishOrderActivity.class, "orderId",myTripEntity.getOrderid());
				}
				
			}
		});
	}

	@Override
	protected void initComponent() {
		// The receiver registered here is unregistered in onDestroy, and the two calls must stay
		// paired.
		IntentFilter intentFilter=new IntentFilter();/* 动态注册广播 */
		intentFilter.addAction(PassagersApplication.RECIVER_UPDATA);//添加一条action
		myReceiver=new MyReciver();
		registerReceiver(myReceiver,intentFilter);//注册intentFilter
		
		adapter = new BaseQuickAdapter<MyTripBean.MyTripEntity>(this, listView,
				R.layout.item_mysystem_msg_child) {
			@Override
			public void convert(BaseViewHolder helper, MyTripBean.MyTripEntity item, int position) {
				// 设置数据
				helper.setText(R.id.tv_mytriplist_order_time, item.getAddtime());
				helper.setText(R.id.tv_mytriplist_order_num, item.getOrdersn());
				helper.setText(R.id.tv_mytriplist_order_start, item.getStartname());
				// When the end name is empty the row shows the number of days instead, so a days
				// value of 3 shows "包车天数：3天".
				helper.setText(R.id.tv_mytriplist_order_end, TextUtils.isEmpty(item.getEndname())?"包车天数："+item.getDays()+"天":item.getEndname());
				//设置状态
				TextView statusTv = helper.getView(R.id.tv_mytriplist_order_status);
				// Only codes 0 to 5 set the status text and colour. For any other code the label
				// is left as it was.
				if(item.getStatus().equals("0")){//未支付
					statusTv.setText("未支付");
					statusTv.setTextColor(getResources().getColor(R.color.actionbar_bg));
				}else if (item.getStatus().equals("1")) {//已关闭
					statusTv.setText("已关闭");
					statusTv.setTextColor(getResources().getColor(R.color.font_gray));
				}else if (item.getStatus().equals("2")) {//已支付定金
					statusTv.setText("已付定金");
					statusTv.setTextColor(getResources().getColor(R.color.font_red));
				}else if (item.getStatus().equals("3")) {//已支付全款
					statusTv.setText("已付全款");
					statusTv.setTextColor(getResources().getColor(R.color.font_red));
				}else if (item.getStatus().equals("4")) {//已退款
					statusTv.setText("已退款");
					statusTv.setTextColor(getResources().getColor(R.color.font_gray));
				}else if (item.getStatus().equals("5")) {//已完成
					statusTv.setText("已完成");
					statusTv.setTextColor(getResources().getColor(R.color.font_orange));
				}
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	protected void asyncRetrive() {
		// Requests whichever page the counter currently holds, so callers set page before calling
		// this.
		ProxyUtils.getHttpProxy().getOrderListByPhone(this, SessionUtils.getUserPhone(), page+"");
	}
	
	/**
	 * 说明：网络请求结果处理
	 * @param result 
	 */
	protected void getOrderListByPhone(MyTripBean result) {
		// Page 1 replaces the adapter's data through pullRefresh, and any later page is appended
		// through pullLoad.
		if(page==1){
			adapter.pullRefresh(result.getData());
		}else{
			adapter.pullLoad(result.getData());
		}
	}


	@Override
	public void onRefresh() {
		page = 1;
		asyncRetrive();
	}

	@Override
	public void onLoadMore() {
		// The counter moves forward before the request. If the request fails, showErrorMessage
		// steps it back.
		page++;
		asyncRetrive();
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// A failed later page is asked for again by the next load-more or by 重试.
		failedPage = page;
		if (page > 1)
			page--;
		// The refresh and load-more indicators are stopped and load-more is closed only when the
		// error code is 0. Other codes leave them as they are.
		if (errorCode == 0) {
			listView.stopRefresh();
			listView.setRefreshTime(TimeUtils.getCurrentDate());
			listView.closePullLoadMore(0);
			listView.stopLoadMore();
		}
	}

	@Override
	protected void retryRetrive() {
		// Restores the page that failed before requesting it, so the result handler appends it
		// when it is above 1 or replaces the list when it is 1.
		page = failedPage;
		asyncRetrive();
	}

	private MyReciver myReceiver;
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);//注销广播
	}
	//广播接收器
	class MyReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resetting to page 1 makes the result replace the whole list rather than append to
			// it.
			page=1;
			asyncRetrive();
		}
	}
	
}
