/*
 * Shows a paged list of news items, and tapping one opens its detail page in WebProtocolActivity.
 * asyncRetrive requests the current page, and getNewsList replaces the list for page 1 and appends
 * for later pages. Refresh and load-more from the XListView set page before asking.
 * showErrorMessage and retryRetrive share failedPage so that a failed page can be requested again.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.service.entity.NoticeListBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;


public class NoticeListActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView listView;
    private BaseQuickAdapter<NoticeListBean.NoticeListEntity> adapter;
    /**
     * Page to request next; 1 means a refresh that replaces the shown items.
     */
    private int page = 1;
    // The page whose request failed last: 重试 asks for it again.
    private int failedPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_notice_list);
    }

    @Override
    protected void findWidgets() {
        listView = findView(R.id.lv_listView);
    }

    @Override
    protected void initComponent() {
        adapter = new BaseQuickAdapter<NoticeListBean.NoticeListEntity>(this, listView,
                R.layout.item_notice_list) {

            @Override
            public void convert(BaseViewHolder helper, NoticeListBean.NoticeListEntity item,
                    int position) {
                helper.setImageByUrl(R.id.iv_notice_list_img, item.getSmeta(),
                        com.umeng.socailshare.R.drawable.ic_launcher,
                        com.umeng.socailshare.R.drawable.ic_launcher);
                helper.setText(R.id.tv_notice_list_title, item.getPost_title());
                helper.setText(R.id.tv_notice_list_time, item.getAdd_time());
                helper.setText(R.id.tv_notice_list_points,
                        item.getPost_hits() + "次浏览");
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                NoticeListBean.NoticeListEntity entity = (NoticeListBean.NoticeListEntity) parent
                        .getItemAtPosition(position);
                IntentUtils.startAtyWithParams(NoticeListActivity.this,
                        WebProtocolActivity.class, ParamUtils
                        .build()
                        .put("title", "资讯详情")
                        .put("url",
                                Constant.SERVER_URL + "getNewsDetail&id="
                                        + entity.getId()).create());
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getNewsList(this, page + "");
    }

    protected void getNewsList(NoticeListBean bean) {
        // Page 1 replaces the shown items, and any other page appends to them.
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
        page++;
        asyncRetrive();
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // A failed later page is asked for again by the next load-more or by 重试.
        failedPage = page;
        // Example: page 3 fails, so failedPage becomes 3 and page drops to 2. Load-more then
        // raises it to 3 again, and 重试 sets it to 3 directly. A failure on page 1 leaves page at
        // 1.
        if (page > 1)
            page--;
    }

    @Override
    protected void retryRetrive() {
        // Restores the page that failed rather than the one page was stepped back to.
        page = failedPage;
        asyncRetrive();
    }
}
