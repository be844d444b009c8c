/*
 * Generic list adapter that owns a private copy of the rows and leaves binding to convert in
 * subclasses. getView inflates the row layout once per recycled view and reuses the holder stored
 * as its tag. The pull methods add data and, when an XListView was given, end its refresh or
 * load-more state. refreshGridOrListViews and clear change only the data.
 */
package com.dalrevex.framework.common.ui.base;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrevex.framework.common.base.tools.TimeUtils;
import com.dalrevex.framework.common.ui.widget.XListView;

/**
 * 说明 :通用列表 Adapter. 带 XListView 时, 刷新和加载更多结束后收起列表的状态
 */
public abstract class BaseQuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final XListView listView;
    private final int layoutResId;
    /**
     * Rows are copied in, so the caller's list can change without affecting the adapter until the
     * next refresh.
     */
    private final List<T> data = new ArrayList<T>();

    public BaseQuickAdapter(Context context, int layoutResId) {
        this(context, null, layoutResId);
    }

    public BaseQuickAdapter(Context context, XListView listView, int layoutResId) {
        this.context = context;
        this.listView = listView;
        this.layoutResId = layoutResId;
    }

    public abstract void convert(BaseViewHolder helper, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            holder = new BaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        } else {
            // The BaseViewHolder constructor set this tag, so every view this adapter inflated
            // carries one.
            holder = (BaseViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    // 下拉刷新: 替换数据; 不满一页时关闭加载更多
    public void pullRefresh(List<T> list) {
        data.clear();
        addAll(list);
        if (listView != null) {
            listView.stopRefresh();
            listView.setRefreshTime(TimeUtils.getCurrentDate());
            listView.setPullLoadEnable(true);
            // Passes the total row count after the refresh, while pullLoad passes only the size of
            // the new batch.
            listView.closePullLoadMore(data.size());
        }
    }

    // 加载更多: 追加数据; 不满一页时关闭加载更多
    public void pullLoad(List<T> list) {
        addAll(list);
        if (listView != null) {
            listView.stopLoadMore();
            // A null batch counts as zero rows.
            listView.closePullLoadMore(list == null ? 0 : list.size());
        }
    }

    // 加载更多: 追加数据, 保持加载更多
    public void pullLoadCommon(List<T> list) {
        addAll(list);
        if (listView != null) {
            listView.stopLoadMore();
        }
    }

    // 替换数据
    public void refreshGridOrListViews(List<T> list) {
        data.clear();
        addAll(list);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    private void addAll(List<T> list) {
        // A null list leaves the data unchanged, yet the view is still notified.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }
}
