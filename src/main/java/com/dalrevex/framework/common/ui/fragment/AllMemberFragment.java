/*
 * Shows a paged list of members linked to the current user's sharing, fetched through the HTTP
 * proxy with the session's user id. Pull-to-refresh resets pageNum to 1 and load-more increments
 * it; both call asyncRetrive. The response arrives in getMyShare, which pushes the summary totals
 * into the hosting MyShareActivity and either replaces or extends the rows depending on pageNum.
 * On failure showErrorMessage rolls pageNum back and remembers the failed page, so retryRetrive
 * requests that same page again.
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

public class AllMemberFragment extends BaseFragment implements XListView.IXListViewListener{

    private XListView mListView;
    private BaseQuickAdapter<MyShareBean.MyShareEntity>adapter;
    /**
     * Page of the current or next request; page 1 is the one that replaces the list instead of
     * adding to it.
     */
    private int pageNum = 1;
    // The page whose request failed last: 重试 asks for it again.
    private int failedPageNum = 1;
    private List<MyShareBean.MyShareEntity>entities= new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =inflater.inflate(R.layout.fragment_all_member,container,false);
        return super.createView(root);
    }

    @Override
    protected void findWidgets() {
        mListView=findView(R.id.lv_member);
    }

    @Override
    protected void initComponent() {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        adapter=new BaseQuickAdapter<MyShareBean.MyShareEntity>(getActivity(),mListView,R.layout.item_member_list) {
            @Override
            public void convert(BaseViewHolder helper, MyShareBean.MyShareEntity item, int position) {
                    // The login name must be at least 7 characters long, or substring(7, length)
                    // below throws; for "abcdefghijk" the row shows "abc****hijk".
                    helper.setImageByUrl(R.id.civ_myshare_item_pic,item.getAvatar(),R.drawable.icon_login,R.drawable.icon_login);
                    // Masks the middle digits of the login name
                    helper.setText(R.id.civ_myshare_item_name,item.getUser_login().substring(0,3)+"****"
                            +item.getUser_login().substring(7,item.getUser_login().length()));
                    helper.setText(R.id.civ_myshare_item_ordernum,item.getTotalcount()+"次");
                    helper.setText(R.id.civ_myshare_item_ordermoney,item.getTotalmoney()+"元");
                    helper.setText(R.id.civ_myshare_item_ticheng,item.getYjmoney()+"元");
            }
        };
        mListView.setAdapter(adapter);


    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Example: load-more moved pageNum from 2 to 3 and the request failed, so failedPageNum
        // becomes 3 and pageNum drops back to 2, and the next load-more asks for page 3 again;
        // pageNum never goes below 1.
        failedPageNum = pageNum;
        if (pageNum > 1)
            pageNum--;
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.closePullLoadMore(0);
    }

    @Override
    protected void retryRetrive() {
        pageNum = failedPageNum;
        asyncRetrive();
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getMyShare(this, SessionUtils.getUserId(),pageNum);
    }
    protected void getMyShare(MyShareBean myShareBean) {
        // The cast requires this fragment to be hosted by MyShareActivity; any other host makes it
        // throw ClassCastException.
        MyShareActivity activity = (MyShareActivity) getActivity();
        activity.setWholeNum(myShareBean.getData().getAllmemcount());
        activity.setMonthmementNum(myShareBean.getData().getMonthmemcount());
        activity.setTotalyjMoney(myShareBean.getData().getTotalyjmoney());
        // Page 1 goes through pullRefresh and later pages through pullLoadCommon, so a refresh and
        // a load-more treat the earlier rows differently.
        if(pageNum==1){
            adapter.pullRefresh(myShareBean.getData().getAlluser());
        }else{
            adapter.pullLoadCommon(myShareBean.getData().getAlluser());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public void setEntities(List<MyShareBean.MyShareEntity> entities) {
        // The local entities list keeps growing across calls, while the adapter is handed only
        // this new batch.
        this.entities.addAll(entities);
        adapter.refreshGridOrListViews(entities);
    }

    @Override
    public void onRefresh() {
        pageNum=1;
    asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        asyncRetrive();
    }
}
