/*
 * Lists the signed-in user's withdrawal records page by page in a pull-to-refresh list.
 * asyncRetrive requests the current page, and getwithdrowlist feeds the reply to the adapter. page
 * is shared by refresh, load-more, the error path and retry, so a failed load-more does not skip a
 * page.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.service.entity.DrawBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;

public class DrawHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listView;

	private BaseQuickAdapter<DrawBean.DrawEntity> adapter;
	/**
	 * Pages count from 1, and 1 means the list is being filled from the start.
	 */
	private int page = 1;
	// The page whose request failed last: 重试 asks for it again.
	private int failedPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_drawhistory);
	}

	@Override
	protected void findWidgets() {
		listView = findView(R.id.xlv_drawhistory);
	}

	@Override
	protected void initComponent() {
		initAdapter();
		listView.setXListViewListener(this);
	}
	
	private void initAdapter() {
		adapter = new BaseQuickAdapter<DrawBean.DrawEntity>(this, listView, R.layout.item_drawhistory_list) {
			
			@Override
			public void convert(BaseViewHolder helper, DrawBean.DrawEntity item, int position) {
				helper.setText(R.id.tv_drawhistory_time, item.getAdd_time());
				helper.setText(R.id.tv_drawhistory_money, item.getMoney());
				helper.setText(R.id.tv_drawhistory_num, item.getOrder_sn());
				// A status of "0" shows as withdrawing; any other value shows as withdrawn.
				if (item.getStatus().equals("0")) {
					helper.setText(R.id.tv_drawhistory_status, "提现中");
				} else {
					helper.setText(R.id.tv_drawhistory_status, "已提现");
				}
			}
		};
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void asyncRetrive() {
		ProxyUtils.getHttpProxy().getwithdrowlist(this, SessionUtils.getUserId(), page+"");
	}
	
	protected void getwithdrowlist(DrawBean bean) {
		// Page 1 data goes to pullRefresh and later pages go to pullLoad, so refresh and load-more
		// reach the adapter by different paths.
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
		page ++;
		asyncRetrive();
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// A failed later page is asked for again by the next load-more or by 重试.
		failedPage = page;
		// Example: page 3 fails, so failedPage becomes 3 and page becomes 2; the next load-more
		// raises page to 3 again. A failure on page 1 keeps page at 1.
		if (page > 1)
			page--;
	}

	@Override
	protected void retryRetrive() {
		// The retry restores the page that failed before requesting, undoing the step back taken
		// in showErrorMessage.
		page = failedPage;
		asyncRetrive();
	}

}
