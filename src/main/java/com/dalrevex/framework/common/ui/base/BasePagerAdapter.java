/*
 * Pager adapter over a list of ready-made views, where each view serves as its own page key.
 */
package com.dalrevex.framework.common.ui.base;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 说明 :一组 View 的 PagerAdapter (轮播图、引导页)
 */
public class BasePagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<View>();

    public void refreshViews(List<? extends View> list) {
        views.clear();
        // Copies the items, so later edits to the caller's list have no effect until refreshViews
        // is called again.
        views.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and re-add every page on notifyDataSetChanged, so
        // refreshViews always shows the new views.
        return POSITION_NONE;
    }
}
