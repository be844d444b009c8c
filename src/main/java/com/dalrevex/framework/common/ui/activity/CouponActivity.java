/*
 * Lists the user's coupons page by page in an XListView and, when opened with from set to
 * "payfor", hands a tapped coupon back to the caller if the order price meets its condition.
 * Pull-to-refresh and load-more set page and call asyncRetrive, which requests that page for the
 * session user. getMyBonus then replaces the list for page 1 or appends for later pages. Adding a
 * coupon through AddCouponActivity (request 100) reloads page 1, and showErrorMessage and
 * retryRetrive share page and failedPage so that a failed page can be requested again.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.TimeUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.MyCouponBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;

public class CouponActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView listView;
	private BaseQuickAdapter<MyCouponBean.MyCouponEntity> adapter;
	/**
	 * Page sent with each request, starting at 1; page 1 replaces the list and any higher page is
	 * appended.
	 */
	private int page = 1;
	// The page whose request failed last: 重试 asks for it again.
	private int failedPage = 1;
	private TextView mUseMsgTv;
	private TextView mAddtv;
	private double price;// 传过来的订单总金额
	private String from = "";// 从那个点击order添加优惠券过来的

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_coupon);
	}

	@Override
	protected void findWidgets() {
		listView = findView(R.id.lv_coupon_list);
		mUseMsgTv = findView(R.id.tv_coupon_usemsg);
		mAddtv = findView(R.id.tv_coupon_add);
	}

	@Override
	protected void initComponent() {
		// With no extras, from is null and price is 0.00, so item taps do nothing unless from is
		// "payfor".
		from = getIntent().getStringExtra("from");
		price = getIntent().getDoubleExtra("price", 0.00);
		initAdapter();
	}

	private void initAdapter() {
		adapter = new BaseQuickAdapter<MyCouponBean.MyCouponEntity>(this, listView,
				R.layout.item_coupon_list) {

			@Override
			public void convert(BaseViewHolder helper, MyCouponBean.MyCouponEntity item, int position) {
				helper.setText(R.id.tv_coupon_list_bonussn, item.getBonussn());
				helper.setText(R.id.tv_coupon_list_bonusamount, item.getBonusamount());
				helper.setText(R.id.tv_coupon_list_condition, "满" + item.getCondition() + "元可以使用");
				helper.setText(R.id.tv_coupon_list_endtime, item.getEndtime());
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		listView.setXListViewListener(this);
		mUseMsgTv.setOnClickListener(this);
		mAddtv.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ("payfor".equals(from)) {
					MyCouponBean.MyCouponEntity couponEntity = (MyCouponBean.MyCouponEntity) parent
							.getItemAtPosition(position);
					// The coupon's condition string is parsed as the minimum price: price 100 with
					// condition "50" returns the coupon with RESULT_OK, while condition "200"
					// shows a toast and stays; a non-numeric condition makes parseDouble throw.
					if (price >= Double.parseDouble(couponEntity.getCondition())) {
						Intent intent = new Intent();
						intent.putExtra("coupon", couponEntity);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.custom("此优惠券未达使用标准");
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_coupon_add:
			IntentUtils.startAtyForResult(this, AddCouponActivity.class, 100);
			break;
		case R.id.tv_coupon_usemsg:
			IntentUtils.startAtyWithParams(this, WebProtocolActivity.class, ParamUtils.build().put("title", "使用说明").put("url", Constant.SERVER_URL + "Bonusrules").create());
			break;

		default:
			break;
		}
	}
	@Override
	protected void asyncRetrive() {
		ProxyUtils.getHttpProxy().getMyBonus(this, SessionUtils.getUserId(), page + "");
	}

	protected void getMyBonus(MyCouponBean bean) {
		if (page == 1) {
			adapter.pullRefresh(bean.getData());
		} else {
			adapter.pullLoad(bean.getData());
		}

	}

	@Override
	public void onRefresh() {
		page = 1;
		asyncRetrive();
	}

	@Override
	public void onLoadMore() {
		// Advances before requesting, so page names the page being fetched; a failure steps it
		// back.
		++page;
		asyncRetrive();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// A coupon was added, so the list restarts from the first page.
				page = 1;
				asyncRetrive();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// A failed later page is asked for again by the next load-more or by 重试.
		failedPage = page;
		// Example: page 3 fails, so failedPage becomes 3 and page becomes 2, and the next
		// load-more fetches 3 again; page 1 never drops below 1.
		if (page > 1)
			page--;
		// Only errorCode 0 stops the list's refresh and load-more indicators and stamps the
		// refresh time.
		if (errorCode == 0) {
			listView.stopRefresh();
			listView.setRefreshTime(TimeUtils.getCurrentDate());
			listView.closePullLoadMore(0);
			listView.stopLoadMore();
		}
	}

	@Override
	protected void retryRetrive() {
		page = failedPage;
		asyncRetrive();
	}
}
