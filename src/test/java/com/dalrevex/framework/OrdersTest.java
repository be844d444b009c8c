/*
 * Follows orders through their screens: the paged trip list routed by status, the unfinished order
 * with driver, map, coupon, payment, remark and call, the created and chartered order screens that
 * cancel, the finished order comment, and push messages that open an order. Tests place orders and
 * change their state on the test server, then read the stored detail back to check what each
 * screen sent. The cancel flow is shared through cancelWithReasons.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalrevex.framework.common.ui.activity.CloseOrderActivity;
import com.dalrevex.framework.common.ui.activity.CommentActivity;
import com.dalrevex.framework.common.ui.activity.CouponActivity;
import com.dalrevex.framework.common.ui.activity.CreateDayOrderActivity;
import com.dalrevex.framework.common.ui.activity.CreateOrderActivity;
import com.dalrevex.framework.common.ui.activity.FinishOrderActivity;
import com.dalrevex.framework.common.ui.activity.MyTripListActivity;
import com.dalrevex.framework.common.ui.activity.PayForActivity;
import com.dalrevex.framework.common.ui.activity.RemarkDetailActivity;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.dalrevex.framework.passengers.R;
import com.google.gson.JsonObject;

public class OrdersTest extends AppTestBase {

    private static Intent withOrder(String orderId) {
        return new Intent().putExtra("orderId", orderId);
    }

    /**
     * Consumes the next started activity, so successive calls inspect successive starts.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks the reasons in turn in the cancel dialog, then publishes it. */
    private static void cancelWithReasons(Activity screen, int cancelView, int... reasons) {
        click(screen, cancelView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gv_cencle_order_reason);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 600, 2000);
        for (int reason : reasons) {
            grid.performItemClick(grid.getChildAt(reason - 1), reason - 1, 0);
        }
        dialog.findViewById(R.id.btn_cencle_order_publish).performClick();
    }

    @Test
    public void myTripsArePagedAndEachOpensByItsStatus() {
        signIn();
        // Twelve orders in all. The oldest is cancelled and the second oldest finished, so
        // newest-first they sit at positions 12 and 11 once both pages are loaded.
        String closed = order("carpooling");
        String finished = order("carpooling");
        for (int i = 0; i < 9; i++) {
            order("carpooling");
        }
        String newest = order("carpooling");
        ask("goCancelOrder", "orderId", closed, "type", "2");
        server.driverEvent(finished, "501", true);
        MyTripListActivity trips = launch(MyTripListActivity.class);
        ListView list = trips.findViewById(R.id.elv_msg_list);
        waitUntil(() -> list.getAdapter().getCount() == 10 + 2);
        trips.onLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 12 + 2);
        // Position 1 holds the newest order, still unpaid, and it opens the unfinished screen.
        // Position 11 opens the finished screen and position 12 the closed screen.
        assertEquals("未支付", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_mytriplist_order_status)).getText().toString());
        assertEquals("已完成", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_mytriplist_order_status)).getText().toString());
        list.performItemClick(null, 1, 0);
        Intent unfinished = shadowOf(trips).getNextStartedActivity();
        assertEquals(UnfinishOrderActivity.class.getName(), unfinished.getComponent().getClassName());
        assertEquals(newest, unfinished.getStringExtra("orderId"));
        list.performItemClick(null, 11, 0);
        assertEquals(FinishOrderActivity.class.getName(), opened(trips));
        list.performItemClick(null, 12, 0);
        assertEquals(CloseOrderActivity.class.getName(), opened(trips));

        // The update broadcast reloads the list from the first page, back to 10 items plus two
        // extra rows.
        trips.sendBroadcast(new Intent(PassagersApplication.RECIVER_UPDATA));
        waitUntil(() -> list.getAdapter().getCount() == 10 + 2);
    }

    @Test
    public void unfinishedOrderShowsTheDriverAndRouteAndCancelsWithTheLastPickedReason() {
        signIn();
        String id = order("carpooling");
        server.driverEvent(id, "501", false);
        UnfinishOrderActivity unfinished = Robolectric.buildActivity(UnfinishOrderActivity.class, withOrder(id)).setup().get();
        waitUntil(() -> text(unfinished, R.id.tv_unfinish_order_name).equals("王师傅"));
        assertEquals("豫A12345", text(unfinished, R.id.tv_unfinish_order_carno));
        assertEquals("服务次数：128次", text(unfinished, R.id.tv_unfinish_order_server));
        com.amap.api.maps2d.MapView map = unfinished.findViewById(R.id.unfinish_map);
        waitForMap(map, () -> map.getMap().getMapScreenMarkers().size() >= 2);

        cancelWithReasons(unfinished, R.id.tv_unfinish_order_cencle, 2, 3);
        waitUntil(unfinished::isFinishing);
        JsonObject cancelled = detail(id);
        // Status "1" is the cancelled state; cancelreason "3" is the last reason picked of 2 and
        // 3.
        assertEquals("1", cancelled.get("status").getAsString());
        assertEquals("3", cancelled.get("cancelreason").getAsString());

        CloseOrderActivity close = Robolectric.buildActivity(CloseOrderActivity.class, withOrder(id)).setup().get();
        String[] reasons = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.cencle_order_reason);
        // The closed screen shows reason 3 from the string array, which is index 2 since the array
        // is 0-based.
        waitUntil(() -> text(close, R.id.tv_close_order_reason).equals("取消原因：" + reasons[2]));
    }

    @Test
    public void unfinishedOrderTakesACouponThenPaysShowsTheRemarkAndCalls() {
        signIn();
        // Order id "0" never loads a detail, so taps on remark and coupon start nothing.
        UnfinishOrderActivity unloaded = launch(UnfinishOrderActivity.class, withOrder("0"));
        settle();
        click(unloaded, R.id.tv_unfinish_order_context); // no detail has loaded: the taps wait for it
        click(unloaded, R.id.tv_unfinish_order_coupon);
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        // Gives user 1 one coupon, which appears in the coupon list at position 1.
        ask("addBonus", "user_id", "1", "bonusSN", "YH2026001");
        String id = order("carpooling");
        server.driverEvent(id, "501", false);
        UnfinishOrderActivity unfinished = Robolectric.buildActivity(UnfinishOrderActivity.class, withOrder(id)).setup().get();
        waitUntil(() -> text(unfinished, R.id.tv_unfinish_order_name).equals("王师傅"));
        click(unfinished, R.id.tv_unfinish_order_coupon);
        ShadowActivity.IntentForResult couponPick = shadowOf(unfinished).getNextStartedActivityForResult();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, couponPick.intent).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon_list);
        waitUntil(() -> list.getAdapter().getCount() == 1 + 2);
        list.performItemClick(null, 1, 0);
        // The coupon result is handed back by hand; the panel then shows the 10 coupon amount, and
        // the payment starts at 50.0.
        shadowOf(unfinished).receiveResult(couponPick.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("10", text(unfinished, R.id.tv_unfinish_order_couponcast));

        click(unfinished, R.id.btn_unfinish_order_unfinish);
        Intent pay = shadowOf(unfinished).getNextStartedActivityForResult().intent;
        assertEquals(PayForActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50.0", pay.getStringExtra("payMoney"));
        // The default is true, so a false here means the screen put false explicitly.
        assertFalse(pay.getBooleanExtra("isAppoint", true));

        click(unfinished, R.id.tv_unfinish_order_context);
        Intent remark = shadowOf(unfinished).getNextStartedActivity();
        assertEquals(RemarkDetailActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("请准时", remark.getStringExtra("desc"));
        click(unfinished, R.id.iv_unfinish_order_call);
        assertEquals("tel:13700000001", shadowOf(unfinished).getNextStartedActivity().getDataString());
    }

    @Test
    public void orderDetailScreensCancelTheirOrder() {
        signIn();
        String id = order("carpooling");
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class, withOrder(id)).setup().get();
        // Waits until the order number from the server detail appears on screen before acting.
        waitUntil(() -> text(create, R.id.tv_create_order_ordernum).contains(detail(id).get("ordersn").getAsString()));
        click(create, R.id.btn_create_order_unfinish);
        assertEquals(PayForActivity.class.getName(), shadowOf(create).getNextStartedActivityForResult().intent.getComponent().getClassName());
        cancelWithReasons(create, R.id.tv_create_order_cencle, 1);
        waitUntil(create::isFinishing);
        assertEquals("1", detail(id).get("status").getAsString());

        String day = order("chartered");
        CreateDayOrderActivity dayOrder = Robolectric.buildActivity(CreateDayOrderActivity.class, withOrder(day)).setup().get();
        // A chartered order uses the day-order screen, whose cost reads 100.00 once loaded. Its
        // cancel is confirmed by polling the server, not by the screen finishing.
        waitUntil(() -> text(dayOrder, R.id.tv_create_dayorder_somecast).equals("100.00"));
        cancelWithReasons(dayOrder, R.id.tv_create_dayorder_cencle, 4);
        waitUntil(() -> detail(day).get("status").getAsString().equals("1"));
        assertEquals("4", detail(day).get("cancelreason").getAsString());
    }

    @Test
    public void finishedOrderIsCommentedWithFourRatings() {
        signIn();
        FinishOrderActivity unloaded = launch(FinishOrderActivity.class, withOrder("0"));
        settle();
        click(unloaded, R.id.tv_finish_order_context);
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        String id = order("carpooling");
        server.driverEvent(id, "501", true);
        FinishOrderActivity finish = Robolectric.buildActivity(FinishOrderActivity.class, withOrder(id)).setup().get();
        waitUntil(() -> text(finish, R.id.tv_finish_order_name).equals("王师傅"));
        click(finish, R.id.btn_finish_order_finish);
        ShadowActivity.IntentForResult commentStart = shadowOf(finish).getNextStartedActivityForResult();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, commentStart.intent).setup().get();
        RatingBar overall = comment.findViewById(R.id.rtb_comment_comment);
        overall.setRating(1);
        assertEquals("太糟糕了…", text(comment, R.id.tv_comment_total_level));
        overall.setRating(0);
        // Setting 0 leaves the overall rating at 1, so it never drops below one star.
        assertEquals(1f, overall.getRating(), 0);
        overall.setRating(5);
        ((RatingBar) comment.findViewById(R.id.rtb_comment_jishu)).setRating(4);
        assertEquals("还可以！", text(comment, R.id.tv_comment_jishu_level));
        ((android.widget.EditText) comment.findViewById(R.id.edt_comment_edit)).setText("很好");
        click(comment, R.id.btn_comment_finish);
        waitUntil(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // Submitting marks the order commented on the server. Returning RESULT_OK to the finished
        // screen hides its comment button.
        assertEquals("1", detail(id).get("iscomment").getAsString());
        shadowOf(finish).receiveResult(commentStart.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, finish.findViewById(R.id.btn_finish_order_finish).getVisibility());
    }

    @Test
    public void pushedOrderOpensItsUnfinishedOrderOnce() {
        // A type "2" message whose txt field is itself a JSON string carrying the order id.
        String event = "{\"type\":\"2\",\"txt\":\"{\\\"orderid\\\":\\\"1234\\\"}\"}";
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, event));
        waitUntil(() -> true);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UnfinishOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1234", open.getStringExtra("orderId"));
        // An opened notification with no extra starts nothing; one carrying the event opens that
        // event's order.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
        waitUntil(() -> true);
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, event.replace("1234", "5678")));
        waitUntil(() -> true);
        assertEquals("5678", shadowOf(app).getNextStartedActivity().getStringExtra("orderId"));
    }
}
