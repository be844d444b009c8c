/*
 * ViewPager that ignores all touch input, so pages change only through setCurrentItem.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 说明 :不能手指滑动的 ViewPager, 只由标签切换页面
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets child views still get touches, while returning false below leaves
        // swipes unhandled.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
