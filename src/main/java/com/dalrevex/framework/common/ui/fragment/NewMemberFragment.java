/*
 * Shows a paged XListView of MyShareEntity rows for the current user, with pull-to-refresh and
 * load-more. onRefresh and onLoadMore set pageNum and call asyncRetrive, which requests that page.
 * getMyShare handles a MyShareBean: it pushes the totals to the host MyShareActivity, then
 * replaces the rows for page 1 or appends them for later pages. showErrorMessage rolls pageNum
 * back and remembers the failed page for retryRetrive.
 */
package com.dalrevex.framework.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.service.entity.MyShareBean;
import com.dalrevex.framework.common.ui.activity.MyShareActivity;
import com.dalrevex.framework.common.ui.base.BaseFragment;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

public class NewMemberFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Collects every list passed to setEntities.
     */
    private List<MyShareBean.MyShareEntity> entities = new ArrayList<MyShareBean.MyShareEntity>();

    private XListView mListView;

    // adapter
    private BaseQuickAdapter<MyShareBean.MyShareEntity> adapter;

    /**
     * Starts at 1; raised before each load-more request and lowered again if that request fails.
     */
    private int pageNum = 1;
    // The page whose request failed last: 重试 asks for it again.
    private int failedPageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_member, container, false);
        return super.createView(root);
    }

    @Override
    protected void findWidgets() {
        this.mListView = findView(R.id.lv_member);
    }

    @Override
    protected void initComponent() {
        this.mListView.setPullLoadEnable(true);
        this.mListView.setPullRefreshEnable(true);
        this.mListView.setXListViewListener(this);
        this.adapter = new BaseQuickAdapter<MyShareBean.MyShareEntity>(getActivity(), this.mListView, R.layout.item_member_list) {

            @Override
            public void convert(BaseViewHolder helper, MyShareBean.MyShareEntity item, int position) {
                helper.setImageByUrl(R.id.civ_myshare_item_pic, item.getAvatar(), R.drawable.icon_login,
                        R.drawable.icon_login);
                // Masks the login by keeping characters 0 to 2 and everything from index 7:
                // "13812345678" shows as "138****5678". Logins must be at least 7 characters long
                // for these substring calls.
                helper.setText(
                        R.id.civ_myshare_item_name,
                        item.getUser_login().substring(0, 3) + "****"
                                + item.getUser_login().substring(7, item.getUser_login().length()));
                helper.setText(R.id.civ_myshare_item_ordernum, item.getTotalcount() + "次");
                helper.setText(R.id.civ_myshare_item_ordermoney, item.getTotalmoney() + "元");
                helper.setText(R.id.civ_myshare_item_ticheng, item.getYjmoney() + "元");
            }
        };
        this.mListView.setAdapter(this.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setEntities(List<MyShareBean.MyShareEntity> list) {
        this.entities.addAll(list);
        // The adapter gets only the list passed in, while entities keeps the running total.
        this.adapter.refreshGridOrListViews(list);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Errors end both the refresh and the load-more indicators so the list does not stay
        // spinning, and a failed later page is asked for again by the next load-more or by 重试.
        this.failedPageNum = this.pageNum;
        // Example: load-more raised pageNum from 2 to 3 and failed, so failedPageNum becomes 3 and
        // pageNum is back at 2; page 1 never drops below 1.
        if (this.pageNum > 1)
            this.pageNum--;
        this.mListView.stopLoadMore();
        this.mListView.stopRefresh();
        this.mListView.closePullLoadMore(0);
    }

    @Override
    protected void retryRetrive() {
        this.pageNum = this.failedPageNum;
        asyncRetrive();
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getMyShare(this, SessionUtils.getUserId(), this.pageNum);
    }

    protected void getMyShare(MyShareBean myShareBean) {
        // The cast requires this fragment to sit in MyShareActivity.
        MyShareActivity myShareActivity = (MyShareActivity) getActivity();
        myShareActivity.setWholeNum(myShareBean.getData().getAllmemcount());
        myShareActivity.setMonthmementNum(myShareBean.getData().getMonthmemcount());
        myShareActivity.setTotalyjMoney(myShareBean.getData().getTotalyjmoney());
        // Page 1 replaces the rows; any other page appends them.
        if (this.pageNum == 1)
            this.adapter.pullRefresh(myShareBean.getData().getAlluser());
        else
            this.adapter.pullLoadCommon(myShareBean.getData().getAlluser());
    }

    @Override
    public void onRefresh() {
        this.pageNum = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        this.pageNum++;
        asyncRetrive();
    }
}
