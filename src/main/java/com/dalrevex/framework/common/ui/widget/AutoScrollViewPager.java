/*
 * Adds no behavior to ViewPager; the two-argument constructor lets layouts inflate it from XML.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 说明 :首页轮播图的 ViewPager, 由 ViewPagerScheduler 定时翻页
 */
public class AutoScrollViewPager extends ViewPager {

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
