/*
 * Checks widget and adapter rules without the test server: `XListView` pull thresholds and
 * load-more closing, one-based cancel reason numbers, invoice sums and ids, and pinyin spelling
 * with letter-group ordering. It runs on `RobolectricTestRunner` directly, with a bare application
 * or `Activity` as context.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrevex.framework.common.service.entity.InvoiceBean;
import com.dalrevex.framework.common.service.entity.ReasonBean;
import com.dalrevex.framework.common.service.entity.SortModel;
import com.dalrevex.framework.common.ui.adapter.CencleOrderAdapter;
import com.dalrevex.framework.common.ui.adapter.InvoiceAdapter;
import com.dalrevex.framework.common.ui.widget.CharacterParser;
import com.dalrevex.framework.common.ui.widget.PinyinComparator;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * Builds a touch event at x=10 and the given y, with down time and event time both set to now.
     */
    private static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void xListViewPullsToRefreshAndClosesLoadMoreOnAShortPage() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        // Index 0 counts refresh calls and index 1 load-more calls. An array lets the anonymous
        // listener increment them.
        int[] calls = new int[2];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // A 20 px drag keeps the header normal, while 400 px passes the ready threshold. Releasing
        // when ready starts loading and calls `onRefresh` exactly once.
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 20));
        assertEquals(XListView.STATE_NORMAL, list.getHeaderState());
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
        assertEquals(XListView.STATE_READY, list.getHeaderState());
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        assertEquals(XListView.STATE_LOADING, list.getHeaderState());
        assertEquals(1, calls[0]);
        list.stopRefresh();
        assertEquals(XListView.STATE_NORMAL, list.getHeaderState());

        list.setPullLoadEnable(true);
        // A page of exactly `PAGE_SIZE` items keeps load-more enabled, but a shorter page turns it
        // off.
        list.closePullLoadMore(XListView.PAGE_SIZE);
        assertTrue(list.isPullLoadEnable());
        list.closePullLoadMore(XListView.PAGE_SIZE - 1);
        assertFalse(list.isPullLoadEnable());
        // With pull-refresh disabled, the same 400 px drag must not call `onRefresh` again, so the
        // count stays 1.
        list.setPullRefreshEnable(false);
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        assertEquals(1, calls[0]);
    }

    @Test
    public void cancelReasonIsTheOneBasedNumberOfTheCheckedReason() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ReasonBean> reasons = new ArrayList<>();
        for (String msg : new String[]{"a", "b", "c"}) {
            ReasonBean bean = new ReasonBean();
            bean.setMsg(msg);
            reasons.add(bean);
        }
        CencleOrderAdapter adapter = new CencleOrderAdapter(activity, reasons);
        // The adapter reads the checked flags of the very beans it was given, so a flag set after
        // construction counts. With none checked the result is an empty string; checking index 2
        // gives "3".
        assertEquals("", adapter.getCheckBtn());
        reasons.get(2).setChecked(true);
        assertEquals("3", adapter.getCheckBtn());
    }

    @Test
    public void invoiceAdapterSumsTheCheckedOrders() {
        // Worked sums: checking 40.10 and 9.95 gives "50.05", and checking all rows adds 150 to
        // give "200.05". The exact string comparison requires two-decimal formatting. Ids are
        // joined by commas in list order, giving "7,9".
        InvoiceBean bean = new Gson().fromJson("{\"data\":[{\"orderid\":\"7\",\"totalprice\":\"40.10\"},"
                + "{\"orderid\":\"8\",\"totalprice\":\"150\"},{\"orderid\":\"9\",\"totalprice\":\"9.95\"}]}", InvoiceBean.class);
        InvoiceAdapter adapter = new InvoiceAdapter(RuntimeEnvironment.getApplication(), bean.getData());
        bean.getData().get(0).setChecked(true);
        bean.getData().get(2).setChecked(true);
        assertEquals(2, adapter.getCheckedNum());
        assertEquals("50.05", adapter.getCheckedMoney());
        assertEquals("7,9", adapter.getCheckedId());
        adapter.setCheckedInvoice(true);
        assertEquals("200.05", adapter.getCheckedMoney());
        // Unchecking all rows must give a count of 0 and an empty id string.
        adapter.setCheckedInvoice(false);
        assertEquals(0, adapter.getCheckedNum());
        assertEquals("", adapter.getCheckedId());
    }

    private static SortModel group(String letter) {
        SortModel model = new SortModel();
        model.setSortLetters(letter);
        return model;
    }

    @Test
    public void pinyinSpellsChineseAndSortsGroupsByLetter() {
        CharacterParser parser = CharacterParser.getInstance();
        // Spelling is lowercase with no tones or spaces, and non-Chinese characters such as the
        // digit 2 pass through unchanged.
        assertEquals("zhengzhou", parser.getSelling("郑州"));
        assertEquals("kaifeng2", parser.getSelling("开封2"));
        // Input order is #, Z, K, @, B. The comparator must put letters in alphabetical order,
        // place "@" before them and "#" after them, giving "@BKZ#".
        List<SortModel> groups = new ArrayList<>(Arrays.asList(group("#"), group("Z"), group("K"), group("@"), group("B")));
        Collections.sort(groups, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (SortModel g : groups) {
            order.append(g.getSortLetters());
        }
        assertEquals("@BKZ#", order.toString());
    }
}
