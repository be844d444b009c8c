/*
 * Pager adapter whose pages are the given views, loaded once at construction; replace them later
 * with refreshViews.
 */
package com.dalrevex.framework.common.ui.adapter;

import java.util.List;

import android.view.View;

import com.dalrevex.framework.common.ui.base.BasePagerAdapter;

/**
 * 说明 :一组固定 View 的 PagerAdapter
 */
public class CommonPagerAdapter extends BasePagerAdapter {

    public CommonPagerAdapter(List<View> views) {
        refreshViews(views);
    }
}
