/*
 * Drives the passenger home screen, the update download, the paged news list and a few plain info
 * pages end to end, each test launching screens against the local test server through helpers from
 * AppTestBase. The home test runs in two phases: first with no orders, then after placing one, so
 * the same screen shows both layouts. The update test restarts the server on a rewritten seed
 * before the home screen starts. The news test stops and restarts the server in the middle of
 * paging to check that a failed page is retried rather than skipped.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalrevex.framework.common.ui.activity.AboutUsActivity;
import com.dalrevex.framework.common.ui.activity.CarSharingActivity;
import com.dalrevex.framework.common.ui.activity.MainActivity;
import com.dalrevex.framework.common.ui.activity.NoticeListActivity;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.dalrevex.framework.common.ui.activity.WebProtocolActivity;
import com.dalrevex.framework.common.ui.widget.NumberProgressBar;
import com.dalrevex.framework.passengers.R;

public class HomeJobsTest extends AppTestBase {

    @Test
    public void homeListsUnfinishedOrdersAndGuardsTheTiles() {
        signIn();
        MainActivity empty = launch(MainActivity.class);
        waitUntil(() -> empty.findViewById(R.id.rela_main_bottom).getVisibility() == View.VISIBLE);
        click(empty, R.id.img_first_pin);
        assertEquals(CarSharingActivity.class.getName(), started(empty).getComponent().getClassName());
        // A single back press only raises the press-again toast; it does not close the home
        // screen.
        empty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出程序");

        // Placing an unpaid carpooling order turns every home tile into a guarded action.
        String orderId = order("carpooling");
        MainActivity main = launch(MainActivity.class);
        ListView orders = main.findViewById(R.id.lv_first_neworder);
        waitUntil(() -> orders.getAdapter().getCount() == 1);
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("未支付", ((android.widget.TextView) row.findViewById(R.id.tv_mytriplist_order_status)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rela_main_bottom).getVisibility());
        // Every tile, including the driver homepage link, must refuse with the same
        // unfinished-order toast. The toast shadow is reset before each click so the assertion
        // sees that click's toast and not the previous tile's.
        for (int tile : new int[]{R.id.img_first_pin, R.id.img_first_trip, R.id.img_first_bao, R.id.tv_first_driver_homepage}) {
            ShadowToast.reset();
            click(main, tile);
            assertEquals("您有未完成的订单，请完成当前订单，再继续操作", ShadowToast.getTextOfLatestToast());
        }
        // Tapping the order row opens that order, passing the id returned when it was placed.
        orders.performItemClick(row, 0, 0);
        Intent open = started(main);
        assertEquals(UnfinishOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(orderId, open.getStringExtra("orderId"));
    }

    @Test
    public void newerServerVersionDownloadsTheUpdateWithProgress() throws Exception {
        // Copies the default seed with versioncode set to "2" so the server reports a version
        // newer than the app's, and writes it to a temporary file.
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(
                java.nio.file.Files.readString(java.nio.file.Path.of("stubs/replacement/seed.json"))).getAsJsonObject();
        seed.addProperty("versioncode", "2");
        java.nio.file.Path newer = java.nio.file.Files.createTempFile("seed", ".json");
        java.nio.file.Files.writeString(newer, seed.toString());
        // The server is stopped first and the property is set only around the restart, then
        // cleared so it does not linger into later restarts.
        server.stop();
        System.setProperty("passengers.seed", newer.toString());
        restartServer();
        System.clearProperty("passengers.seed");
        launch(MainActivity.class);
        // The update prompt is detected by its confirm button, because another dialog may already
        // be the latest one while the check runs.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_ok).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        NumberProgressBar bar = download.findViewById(R.id.numberbar1);
        // The download dialog's title switches to the finished text, and only then is the bar
        // expected to read 100.
        waitUntil(() -> "下载完成".equals(((android.widget.TextView) download.findViewById(com.umeng.socailshare.R.id.title)).getText().toString()));
        assertEquals(100, bar.getProgress());
        // the package is kept in the app's own storage, which no other app can rewrite after the check
        assertTrue(!new java.io.File(download.getContext().getExternalFilesDir(null), "updatedemo").exists());
    }

    @Test
    public void newsArePagedAndAnItemOpensItsPage() {
        NoticeListActivity news = launch(NoticeListActivity.class);
        com.dalrevex.framework.common.ui.widget.XListView list = news.findViewById(R.id.lv_listView);
        // Counts carry two extra rows besides the news items, since item positions 1 to 12 are
        // read below: 10 items on the first page, then 2 more after load-more.
        waitUntil(() -> list.getAdapter().getCount() == 10 + 2);
        news.onLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 12 + 2);
        // The second page held fewer than a full page, so pulling for more is turned off; a
        // refresh goes back to 10 items and turns it on again.
        assertTrue(!list.isPullLoadEnable());
        news.onRefresh();
        waitUntil(() -> list.getAdapter().getCount() == 10 + 2 && list.isPullLoadEnable());
        server.stop();
        news.onLoadMore(); // page 2 fails; 重试 asks for page 2 again, not page 1
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.retry) != null);
        restartServer();
        ShadowDialog.getLatestDialog().findViewById(R.id.retry).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 12 + 2);
        settle();
        // Twelve distinct ids after the retry show that page 2 was appended once, with no repeat
        // of page 1.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 1; i <= 12; i++) {
            ids.add(((com.dalrevex.framework.common.service.entity.NoticeListBean.NoticeListEntity) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(12, ids.size());
        // Position 1 is the first news item, and its page URL is the server base plus
        // getNewsDetail with that item's id, 12.
        list.performItemClick(null, 1, 0);
        Intent page = started(news);
        assertEquals(WebProtocolActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(com.dalrevex.framework.common.base.constant.Constant.SERVER_URL + "getNewsDetail&id=12", page.getStringExtra("url"));

        // Opens the detail screen from the captured intent to check that its web view loads
        // exactly that URL.
        WebProtocolActivity web = Robolectric.buildActivity(WebProtocolActivity.class, page).setup().get();
        assertEquals("资讯详情", text(web, R.id.tv_title));
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.wv_common_webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.tv_aboutus_version));
        com.dalrevex.framework.common.ui.activity.MyNegtralActivity points = launch(com.dalrevex.framework.common.ui.activity.MyNegtralActivity.class);
        click(points, R.id.tv_mynegtral_rule);
        assertEquals(WebProtocolActivity.class.getName(), started(points).getComponent().getClassName());
        assertEquals("搬运", title(launch(com.dalrevex.framework.common.ui.activity.HelpCarryActivity.class)));
        assertEquals("景点", title(launch(com.dalrevex.framework.common.ui.activity.ScenicSpotActivity.class)));
    }

    /** The first line a page shows. */
    private static String title(android.app.Activity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return ((android.widget.TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
