package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.ui.activity.CarBagActivity;
import com.dalrevex.framework.common.ui.activity.CarSharingActivity;
import com.dalrevex.framework.common.ui.activity.CarSpecialActivity;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.dalrevex.framework.common.ui.widget.ScrollerNumberTimePicker;
import com.dalrevex.framework.passengers.R;
import com.google.gson.JsonObject;

public class BookingTest extends AppTestBase {

    /** The device's position as the app's location broadcast carries it. */
    static Intent located() {
        return new Intent(PassagersApplication.RECIVER_UPDATA).putExtra("locationCity", "郑州市")
                .putExtra("locationDistrict", "金水区").putExtra("locationAddress", "河南省郑州市金水区经三路北段")
                .putExtra("locationlong", "113.665").putExtra("locationlat", "34.8004");
    }

    /** Picks tomorrow 00:00 in the time dialog and confirms it. */
    static void pickTomorrow(Activity screen, int timeView) {
        click(screen, timeView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScrollerNumberTimePicker days = dialog.findViewById(R.id.year);
        days.setDefault(1);
        long now = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        dialog.findViewById(R.id.btn_dialog_city_confirm).performClick();
    }

    /** Answers the next map pick the screen asked for, as CircleMapActivity returns it. */
    static void answerPick(Activity screen, String district, String place, String point) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("cityName", "郑州市")
                .putExtra("countyName", place).putExtra("ditrictName", district).putExtra("startPoint", point));
    }

    /** Confirms the order, through the notice dialog the first time. */
    static void confirm(Activity screen, int sureButton) {
        click(screen, sureButton);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tv_tishishow_goon).performClick();
    }

    private JsonObject orderOpened(Activity screen) {
        waitUntil(screen::isFinishing);
        Intent unfinished = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(UnfinishOrderActivity.class.getName(), unfinished.getComponent().getClassName());
        return ask("getOrderDetail", "orderId", unfinished.getStringExtra("orderId")).getAsJsonObject("data");
    }

    @Test
    public void carSharingFromTheLocatedStartToAnOpenLine() {
        signIn();
        CarSharingActivity sharing = launch(CarSharingActivity.class);
        sharing.sendBroadcast(located());
        waitUntil(() -> text(sharing, R.id.tv_carsharing_startname).equals("河南省郑州市金水区经三路北段"));
        click(sharing, R.id.ll_carsharing_end);
        answerPick(sharing, "西工区", "洛阳市西工区王城公园", "112.435,34.672");
        waitForToast("当前线路尚未开通，请重新选择起点和终点！");
        assertEquals("请选择上车地点", text(sharing, R.id.tv_carsharing_startname));

        click(sharing, R.id.ll_carsharing_start);
        answerPick(sharing, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        assertEquals("00.00", text(sharing, R.id.tv_carsharing_cast));
        click(sharing, R.id.ll_carsharing_end);
        answerPick(sharing, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        waitUntil(() -> text(sharing, R.id.tv_carsharing_cast).equals("40.0"));
        click(sharing, R.id.iv_carsharing_jia);
        click(sharing, R.id.iv_carsharing_jia);
        assertEquals("120.0", text(sharing, R.id.tv_carsharing_cast));
        click(sharing, R.id.iv_carsharing_jian);
        assertEquals("80.0", text(sharing, R.id.tv_carsharing_cast));
        pickTomorrow(sharing, R.id.tv_carsharing_choosetime);
        assertEquals("20.0", text(sharing, R.id.tv_carsharing_somecast));
        confirm(sharing, R.id.btn_carsharing_sure);
        JsonObject order = orderOpened(sharing);
        assertEquals("1", order.get("ordertype").getAsString());
        assertEquals("2", order.get("personnumber").getAsString());
        assertEquals("80.00", order.get("totalprice").getAsString());
        assertEquals("0", order.get("status").getAsString());
        assertTrue(order.get("gotime").getAsString().endsWith(" 00:00"));
    }

    @Test
    public void carSpecialWithSevenSeats() {
        signIn();
        CarSpecialActivity special = launch(CarSpecialActivity.class);
        click(special, R.id.ll_carspecial_start);
        answerPick(special, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        click(special, R.id.ll_carspecial_end);
        answerPick(special, "龙亭区", "开封市龙亭区龙亭公园", "114.349,34.805");
        waitUntil(() -> text(special, R.id.tv_carspecial_cast).equals("600.0"));
        click(special, R.id.ll_carspecial_sevenment);
        waitUntil(() -> text(special, R.id.tv_carspecial_cast).equals("1050.0"));
        pickTomorrow(special, R.id.tv_carspecial_choosetime);
        confirm(special, R.id.btn_carspecial_sure);
        JsonObject order = orderOpened(special);
        assertEquals("2", order.get("ordertype").getAsString());
        assertEquals("7", order.get("personnumber").getAsString());
    }

    @Test
    public void charteredCarByHalfDays() {
        signIn();
        PreferUtils.put("allDayPrice", "400");
        PreferUtils.put("bookDayPrice", "100");
        PreferUtils.put("allDayPrice7", "600");
        PreferUtils.put("bookDayPrice7", "150");
        CarBagActivity bag = launch(CarBagActivity.class);
        click(bag, R.id.iv_carbag_jia);
        assertEquals("1.5", text(bag, R.id.tv_carbag_daynum));
        assertEquals("600.0", text(bag, R.id.tv_carbag_cast));
        click(bag, R.id.iv_carbag_jian);
        click(bag, R.id.iv_carbag_jian);
        click(bag, R.id.iv_carbag_jian);
        assertEquals("0.5", text(bag, R.id.tv_carbag_daynum));
        click(bag, R.id.ll_carbag_payment);
        assertEquals("300.0", text(bag, R.id.tv_carbag_cast));
        click(bag, R.id.ll_carbag_start);
        answerPick(bag, "金水区", "郑州市金水区紫荆山公园", "113.678,34.792");
        pickTomorrow(bag, R.id.tv_carbag_choosetime);
        confirm(bag, R.id.btn_carbag_sure);
        JsonObject order = orderOpened(bag);
        assertEquals("4", order.get("ordertype").getAsString());
        assertEquals("300.00", order.get("totalprice").getAsString());
        assertEquals("75.00", order.get("bookprice").getAsString());
    }
}
