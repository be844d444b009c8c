/*
 * Advances a ViewPager one page every INTERVAL milliseconds: restart posts this Runnable on a
 * main-looper handler, run moves on and posts itself again, and stop removes any pending post,
 * which ends the cycle.
 */
package com.dalrevex.framework.common.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * 说明 :轮播定时器, 每隔 INTERVAL 毫秒翻到下一页, 最后一页之后回到第一页
 */
public class ViewPagerScheduler implements Runnable {

    public static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ViewPagerScheduler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void restart() {
        // Removing first keeps at most one pending post, so repeated restarts don't speed up
        // paging.
        stop();
        handler.postDelayed(this, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            // With 3 pages, page 2 wraps to 0; with no adapter or no pages the move is skipped but
            // the timer keeps going.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
        }
        handler.postDelayed(this, INTERVAL);
    }
}
