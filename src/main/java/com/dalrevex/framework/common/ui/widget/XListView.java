/*
 * Extends ListView with a header that tracks pull-to-refresh and a footer that loads more.
 * onTouchEvent measures how far the list is pulled while at its top and moves the header through
 * normal, ready and loading, calling onRefresh on release when ready. onScroll and footer clicks
 * call startLoadMore once the last row shows. The caller ends each load with stopRefresh or
 * stopLoadMore, and a running refresh or load blocks the other.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.framework.passengers.R;

/**
 * 说明 :下拉刷新、上拉加载更多的 ListView. 头部拉过一定距离松手即刷新,
 * 滑到底部 (或点击底部) 加载更多; 一页不满 PAGE_SIZE 条时收起加载更多.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public static final int PAGE_SIZE = 10;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    /**
     * Pull needed to arm a refresh, in dp; onTouchEvent multiplies it by the screen density.
     */
    private static final int PULL_DISTANCE = 60;

    private View headerView;
    private TextView headerHint;
    private TextView headerTime;
    private View footerView;
    private TextView footerHint;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private int headerState = STATE_NORMAL;
    private int footerState = STATE_NORMAL;
    /**
     * Raw screen Y of the previous touch event and the downward pull accumulated in this gesture;
     * both reset when the gesture ends.
     */
    private float lastY = -1;
    private float pulled;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        headerHint = headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = headerView.findViewById(R.id.xlistview_header_time);
        // Passing false makes the header non-selectable, so tapping it fires no item click.
        addHeaderView(headerView, null, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerHint = footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        setHeaderState(STATE_NORMAL);
        footerView.setVisibility(GONE);
        // Registering through super makes the list deliver its scroll callbacks to this view's
        // onScroll.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Resets the footer to its idle state and hint, so enabling it again never leaves it
        // showing loading.
        footerState = STATE_NORMAL;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    // 收到的条数不满一页时收起加载更多
    public void closePullLoadMore(int count) {
        // A reply of 7 rows hides the footer and stops further loading; a full page of 10 keeps
        // it.
        if (count < PAGE_SIZE) {
            setPullLoadEnable(false);
        }
    }

    public void stopRefresh() {
        setHeaderState(STATE_NORMAL);
    }

    public void stopLoadMore() {
        footerState = STATE_NORMAL;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    public int getHeaderState() {
        return headerState;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is added only while the first row shows and no refresh runs, and
                // pulled never drops below 0; at density 2 it must exceed 120 px to be ready, and
                // moving back up returns it to normal.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && headerState != STATE_LOADING && getFirstVisiblePosition() == 0) {
                    pulled = Math.max(0, pulled + dy);
                    setHeaderState(pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // Release, cancel and any other action end the gesture; only a pull that was ready
                // starts a refresh.
                lastY = -1;
                if (headerState == STATE_READY) {
                    setHeaderState(STATE_LOADING);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulled = 0;
                break;
        }
        // The list still gets the event, so it scrolls normally while the header state changes.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible position reaches the end and at least one data row exists
        // besides header and footer, so an empty list never asks for more.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // onScroll calls this on every scroll near the end; the loading check keeps it to one
        // onLoadMore until stopLoadMore, and no load starts during a refresh.
        if (!pullLoadEnable || footerState == STATE_LOADING || headerState == STATE_LOADING) {
            return;
        }
        footerState = STATE_LOADING;
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        switch (state) {
            case STATE_READY:
                headerHint.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_LOADING:
                headerHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                headerHint.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
