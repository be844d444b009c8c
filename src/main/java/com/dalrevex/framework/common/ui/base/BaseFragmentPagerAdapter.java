/*
 * Abstract base for fragment pagers; subclasses supply getItem and getCount, as
 * FragmentPagerAdapter requires.
 */
package com.dalrevex.framework.common.ui.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 说明 :Fragment 页面的 PagerAdapter 基类
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
