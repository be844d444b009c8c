/*
 * Drives the passenger app's payment screens under Robolectric and checks the results with server
 * queries. The flows covered are order payment by Alipay, WeChat, offline and balance, booking
 * deposits, per-km payment with coupons, setting a pay password, recharge, card binding and
 * withdrawals, coupon entry by number or QR scan, and invoices. Each test signs in, builds
 * screens, types and clicks through them, and waits for a toast or for the screen to finish.
 * Separately built activities don't pass results to each other. So tests take the started intent
 * from the opener's shadow, build the next screen from it, and hand its result back with
 * receiveResult. The Alipay stub's paid flag is state shared across tests.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.activity.AddCouponActivity;
import com.dalrevex.framework.common.ui.activity.AppointPayForActivity;
import com.dalrevex.framework.common.ui.activity.AppointmentCarActivity;
import com.dalrevex.framework.common.ui.activity.BalanceActivity;
import com.dalrevex.framework.common.ui.activity.BundinCartActivity;
import com.dalrevex.framework.common.ui.activity.CaptureActivity;
import com.dalrevex.framework.common.ui.activity.CouponActivity;
import com.dalrevex.framework.common.ui.activity.DrawHistoryActivity;
import com.dalrevex.framework.common.ui.activity.EditInvoiceActivity;
import com.dalrevex.framework.common.ui.activity.InvoiceActivity;
import com.dalrevex.framework.common.ui.activity.MakePayPwdActivity;
import com.dalrevex.framework.common.ui.activity.MyMoneyActivity;
import com.dalrevex.framework.common.ui.activity.NoLinePayForActivity;
import com.dalrevex.framework.common.ui.activity.PayForActivity;
import com.dalrevex.framework.common.ui.activity.RechargeCartActivity;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.dalrevex.framework.common.ui.activity.YuEPayActivity;
import com.dalrevex.framework.passengers.R;
import com.dalrevex.passengers_alipay.AlipayForTests;
import com.google.gson.JsonObject;

/**
 * User 1's wallet shows 500.00 before any payment in these tests, and the balance sums below start
 * from it.
 */
public class PaymentTest extends AppTestBase {

    /**
     * Runs after each test, so a test that sets the Alipay stub to paid, or fails before resetting
     * it, can't leave later Alipay payments succeeding.
     */
    @After
    public void unpaid() {
        AlipayForTests.reportPaid(false);
    }


    /**
     * Fetches a user's wallet record; tests read its user_money string, e.g. "440.00" after a 60.0
     * balance payment from 500.00.
     */
    private JsonObject wallet(String userId) {
        return ask("getMyWalletData", "user_id", userId).getAsJsonObject("data");
    }

    /** Types the six digits into the balance screen, which sends them when the sixth is in. */
    private static void typePassword(YuEPayActivity pay, String digits) {
        // The six single-digit boxes, filled in order; digits needs at least six characters or
        // substring throws.
        int[] ids = {R.id.et_pwd1, R.id.et_pwd2, R.id.et_pwd3, R.id.et_pwd4, R.id.et_pwd5, R.id.et_pwd6};
        for (int i = 0; i < 6; i++) {
            type(pay, ids[i], digits.substring(i, i + 1));
        }
    }

    /** Pays the balance screen the pay screen opened, with the seeded pay password. */
    private static YuEPayActivity payByBalance(Activity payScreen) {
        // This takes and removes the pending request, so callers that wait for it must peek, not
        // get, or nothing is left here.
        ShadowActivity.IntentForResult open = shadowOf(payScreen).getNextStartedActivityForResult();
        assertEquals(YuEPayActivity.class.getName(), open.intent.getComponent().getClassName());
        YuEPayActivity balance = Robolectric.buildActivity(YuEPayActivity.class, open.intent).setup().get();
        // A wrong password first, to check the refusal toast and that the screen still accepts a
        // second try.
        typePassword(balance, "654321");
        waitForToast("支付密码错误");
        typePassword(balance, PASSWORD);
        // Finishing means the balance payment went through.
        waitUntil(balance::isFinishing);
        // Robolectric does not deliver the balance screen's result to the separately built pay
        // screen, so RESULT_OK is handed over by hand.
        shadowOf(payScreen).receiveResult(open.intent, Activity.RESULT_OK, new Intent());
        return balance;
    }

    @Test
    public void payAnOrderAlipayAndWeChatEndUnpaidBalancePays() {
        signIn();
        String id = order("carpooling");
        // One intent builds all four pay screens for the same 60.0 carpooling order with no
        // coupon.
        Intent start = new Intent().putExtra("orderId", id).putExtra("bonusId", "").putExtra("payMoney", "60.0").putExtra("isAppoint", false);
        PayForActivity pay = Robolectric.buildActivity(PayForActivity.class, start).setup().get();
        assertEquals("60.0元", text(pay, R.id.tv_payfor_needpay));
        // The balance line loads asynchronously; 500.00 is the wallet before this test pays.
        waitUntil(() -> text(pay, R.id.tv_payfor_surplus).equals("500.00元"));
        // With no method picked, the online button goes to WeChat, which reports itself not
        // installed.
        click(pay, R.id.btn_payfor_online);
        waitForToast("没有安装微信");
        click(pay, R.id.ll_payfor_zhifubao);
        click(pay, R.id.btn_payfor_online);
        // The stub reports unpaid, so Alipay fails and the screen stays open.
        waitForToast("支付失败");
        assertTrue(!pay.isFinishing());
        AlipayForTests.reportPaid(true);
        click(pay, R.id.btn_payfor_online);
        waitUntil(pay::isFinishing);
        // Reset at once so the later screens can't pay through the stub.
        AlipayForTests.reportPaid(false);

        PayForActivity offline = Robolectric.buildActivity(PayForActivity.class, start).setup().get();
        // Offline payment doesn't touch the stub and closes the screen.
        click(offline, R.id.btn_payfor_offline);
        waitUntil(offline::isFinishing);

        PayForActivity byBalance = Robolectric.buildActivity(PayForActivity.class, start).setup().get();
        click(byBalance, R.id.ll_payfor_yue);
        click(byBalance, R.id.btn_payfor_online);
        // Peek leaves the request in place for payByBalance to take.
        waitUntil(() -> shadowOf(byBalance).peekNextStartedActivityForResult() != null);
        payByBalance(byBalance);
        assertEquals(Activity.RESULT_OK, shadowOf(byBalance).getResultCode());
        assertEquals("3", detail(id).get("status").getAsString());
        // 500.00 - 60.0 = 440.00, and the order's status reads 3 after this payment.
        assertEquals("440.00", wallet("1").get("user_money").getAsString());

        // The order is now paid, so a fresh screen closes on the online button instead of raising
        // the WeChat toast seen first.
        PayForActivity again = Robolectric.buildActivity(PayForActivity.class, start).setup().get();
        click(again, R.id.btn_payfor_online);
        waitUntil(again::isFinishing);
    }

    @Test
    public void weChatPayReplyClosesThePayScreenOnResume() {
        signIn();
        String id = order("carpooling");
        org.robolectric.android.controller.ActivityController<PayForActivity> pay = Robolectric.buildActivity(PayForActivity.class,
                new Intent().putExtra("orderId", id).putExtra("payMoney", "60.0")).setup();
        // The pay screen checks the WeChat reply when it resumes, so each reply is sent while it
        // is paused.
        pay.pause();
        // Error code -2: the screen stays open after resuming.
        Robolectric.buildActivity(com.dalrevex.framework.passengers.wxapi.WXPayEntryActivity.class,
                new Intent().putExtra("_wxapi_baseresp_errcode", -2)).setup();
        pay.resume();
        assertTrue(!pay.get().isFinishing());
        pay.pause();
        // Error code 0: the screen closes with RESULT_OK on resume.
        Robolectric.buildActivity(com.dalrevex.framework.passengers.wxapi.WXPayEntryActivity.class,
                new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        pay.resume();
        assertTrue(pay.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay.get()).getResultCode());
    }

    /** Answers the booking panel's next pick (time, start or end) as its screen returns it. */
    private static void answer(Activity panel, int view, Intent result) {
        // The click must start one activity for result; getNextStartedActivityForResult pops it,
        // and if none was started the .intent access throws.
        click(panel, view);
        shadowOf(panel).receiveResult(shadowOf(panel).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** Sends the panel's order and opens the deposit screen it hands the new order to. */
    private static AppointPayForActivity book(AppointmentCarActivity panel) {
        click(panel, R.id.btn_panel_appointment_sure);
        // The panel closes itself and starts the deposit screen with request code 824.
        waitUntil(panel::isFinishing);
        ShadowActivity.IntentForResult open = shadowOf(panel).getNextStartedActivityForResult();
        assertEquals(824, open.requestCode);
        return Robolectric.buildActivity(AppointPayForActivity.class, open.intent).setup().get();
    }

    @Test
    public void panelBookingsPayTheirDepositThenTheRestFromTheAppointDialog() {
        signIn();
        // Start is a fixed district and coordinate pair; the end answer below is another district.
        Intent start = new Intent().putExtra("nowCity", "金水区").putExtra("nowAddress", "经三路").putExtra("nowDistrict", "金水区")
                .putExtra("startPoint", "113.665,34.8004");
        AppointmentCarActivity panel = Robolectric.buildActivity(AppointmentCarActivity.class, start).setup().get();
        answer(panel, R.id.ll_appoint_line_end, new Intent().putExtra("cityName", "龙亭区").putExtra("countyName", "中山路")
                .putExtra("startPoint", "114.349,34.805"));
        // Contract car: the panel shows 12.0, which reappears as the 12.00 deposit out of 45.00 in
        // all.
        click(panel, R.id.rb_trip_contract_car);
        waitUntil(() -> "12.0".equals(text(panel, R.id.tv_panel_appointline_cast)));
        // No time picked yet, so the panel refuses with a toast and stays open.
        click(panel, R.id.btn_panel_appointment_sure);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        answer(panel, R.id.tv_appoint_line_timechoose, new Intent().putExtra("times", "明天  08:00"));
        AppointPayForActivity deposit = book(panel);
        waitUntil(() -> text(deposit, R.id.tv_appoint_payfor_somecast).equals("12.00"));
        assertEquals("45.00", text(deposit, R.id.tv_appoint_payfor_allcast));
        click(deposit, R.id.ll_appoint_payfor_yue);
        click(deposit, R.id.btn_appoint_payfor_online);
        waitUntil(() -> shadowOf(deposit).peekNextStartedActivityForResult() != null);
        payByBalance(deposit);
        String id = deposit.getIntent().getStringExtra("orderId");
        // After the deposit the status is 2, not the 3 a full payment gives; ordertype 3 marks
        // this line booking.
        assertEquals("2", detail(id).get("status").getAsString());
        assertEquals("3", detail(id).get("ordertype").getAsString());
        // The dialog shown after the deposit offers to pay the rest; its go-on button opens the
        // ordinary pay screen for the same order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_apppointpay_dialog_goon).performClick();
        Intent rest = shadowOf(deposit).getNextStartedActivityForResult().intent;
        assertEquals(PayForActivity.class.getName(), rest.getComponent().getClassName());
        assertEquals(id, rest.getStringExtra("orderId"));

        // A second booking through the day dialog: one day, a 100.00 deposit and ordertype 4.
        AppointmentCarActivity day = Robolectric.buildActivity(AppointmentCarActivity.class, start).setup().get();
        click(day, R.id.rela_panel_day_dialog);
        answer(day, R.id.tv_appoint_day_timechoose, new Intent().putExtra("times", "明天  09:00"));
        AppointPayForActivity dayDeposit = book(day);
        waitUntil(() -> text(dayDeposit, R.id.tv_appoint_payfor_day).equals("1"));
        assertEquals("100.00", text(dayDeposit, R.id.tv_appoint_payfor_somecast));
        assertEquals("4", detail(dayDeposit.getIntent().getStringExtra("orderId")).get("ordertype").getAsString());
    }

    @Test
    public void perKmPaymentOfAnOrderWithNoLineTakesOneCouponAtATime() {
        signIn();
        // Two coupons for user 1 before the order, so the coupon list below holds two.
        ask("addBonus", "user_id", "1", "bonusSN", "YH2026001");
        ask("addBonus", "user_id", "1", "bonusSN", "YH2026003");
        // lineId 0 with orderType 3 gives an order with no fixed line, charged by distance to the
        // given end point.
        String id = order("goLineBook", "lineId", "0", "orderType", "3", "endPoint", "114.349,34.805");
        // Pays the booking by balance straight through the server (payType 5, then the MD5 of the
        // pay password), skipping screens tested elsewhere.
        String paysn = ask("goPayOrder", "orderId", id, "payType", "5").getAsJsonObject("data").get("paysn").getAsString();
        ask("goUseBalancePay", "paysn", paysn, "user_id", "1", "paypwd", com.dalrevex.framework.common.base.tools.MD5Util.MD5Encode(PASSWORD, "UTF-8"));
        UnfinishOrderActivity unfinished = Robolectric.buildActivity(UnfinishOrderActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        // Lets the unfinished screen's loading complete before the click.
        settle();
        click(unfinished, R.id.btn_unfinish_order_unfinish);
        ShadowActivity.IntentForResult open = shadowOf(unfinished).getNextStartedActivityForResult();
        // 666 is the request code the unfinished screen uses for the per-km pay screen.
        assertEquals(666, open.requestCode);
        NoLinePayForActivity noLine = Robolectric.buildActivity(NoLinePayForActivity.class, open.intent).setup().get();
        // 61.3 km gives 153.21 in all; with no coupon the amount due equals the total.
        waitUntil(() -> text(noLine, R.id.tv_noline_payfor_distance).equals("61.3"));
        assertEquals("153.21", text(noLine, R.id.tv_noline_payfor_allcast));
        assertEquals("153.21", text(noLine, R.id.tv_noline_payfor_needcast));
        click(noLine, R.id.btn_noline_payfor_online); // no way chosen yet: nothing is registered as paid offline
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(!noLine.isFinishing());
        // Picks the first coupon, then the second, each through a fresh coupon screen.
        for (int pick : new int[]{1, 2}) {
            click(noLine, R.id.ll_noline_payfor_coupon);
            ShadowActivity.IntentForResult coupon = shadowOf(noLine).getNextStartedActivityForResult();
            CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, coupon.intent).setup().get();
            ListView list = coupons.findViewById(R.id.lv_coupon_list);
            // Two coupons plus two rows the list adds around them; pick 1 or 2 lands on a coupon
            // row.
            waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
            list.performItemClick(null, pick, 0);
            shadowOf(coupons).getResultIntent().writeToParcel(android.os.Parcel.obtain(), 0); // the coupon returns serialized
            shadowOf(noLine).receiveResult(coupon.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        }
        // After both picks the due amount is 148.21, 5.00 below 153.21.
        assertEquals("148.21", text(noLine, R.id.tv_noline_payfor_needcast));
    }

    @Test
    public void payPasswordIsSetWithATypeThreeCodeAndSimpleOnesRefused() throws Exception {
        // Signs in as user 2 so user 1's pay password, used by other tests, stays as it is.
        signIn("2", "13900139001");
        MakePayPwdActivity make = Robolectric.buildActivity(MakePayPwdActivity.class, new Intent().putExtra("title", "设置支付密码")).setup().get();
        type(make, R.id.edt_findpaypwd_phone, "13900139001");
        click(make, R.id.btn_findpaypwd_get_code);
        waitForToast("系统正在发送短信验证码，请注意查收");
        // A direct setPayPwd call, outside the screen's flow, answers status 0.
        assertEquals(0, ask("setPayPwd", "user_id", "2", "pwd", "x").get("status").getAsInt());
        // The code the server sent to this phone for type 3.
        type(make, R.id.edt_findpaypwd_code, server.sentCode("3", "13900139001"));
        // Six equal digits are refused as too simple; 135790 below is accepted and the screen
        // closes.
        type(make, R.id.edt_findpaypwd_pwd, "111111");
        type(make, R.id.edt_findpaypwd_pwdagain, "111111");
        click(make, R.id.btn_findpaypwd_sure);
        assertEquals("您设置的支付密码过于简单", ShadowToast.getTextOfLatestToast());
        type(make, R.id.edt_findpaypwd_pwd, "135790");
        type(make, R.id.edt_findpaypwd_pwdagain, "135790");
        click(make, R.id.btn_findpaypwd_sure);
        waitUntil(make::isFinishing);
        // paypwd reads 1 once a pay password is set.
        assertEquals("1", ask("getSelfInfos", "user_id", "2").getAsJsonObject("data").get("paypwd").getAsString());
    }

    @Test
    public void walletRechargeCardAndWithdrawals() {
        // User 999 gets the log-in toast instead of a wallet.
        signIn("999", "13900000000");
        BalanceActivity unloaded = launch(BalanceActivity.class);
        waitForToast("请先登录");
        click(unloaded, R.id.tv_balance_bundin); // no wallet reply yet: the card screen waits for it
        assertNull(started(unloaded));
        signIn();
        MyMoneyActivity money = launch(MyMoneyActivity.class);
        waitUntil(() -> text(money, R.id.tv_mymoney_yue).contains("500.00"));
        click(money, R.id.ll_mymoney_balance);
        // The balance row opens the balance screen.
        assertEquals(BalanceActivity.class.getName(), started(money).getComponent().getClassName());

        BalanceActivity balance = launch(BalanceActivity.class);
        waitUntil(() -> text(balance, R.id.tv_balance_money).contains("500.00"));
        click(balance, R.id.btn_balance_add);
        RechargeCartActivity recharge = Robolectric.buildActivity(RechargeCartActivity.class,
                shadowOf(balance).getNextStartedActivityForResult().intent).setup().get();
        type(recharge, R.id.edt_recharge_money, "100");
        click(recharge, R.id.ll_recharge_zhifubao);
        click(recharge, R.id.btn_recharge_button);
        // 100 by Alipay fails because the stub reports unpaid.
        waitForToast("充值失败");

        // Drops the recharge intent so started returns the card screen's.
        shadowOf(balance).clearNextStartedActivities();
        click(balance, R.id.tv_balance_bundin);
        Intent cart = started(balance);
        cart.writeToParcel(android.os.Parcel.obtain(), 0); // the wallet crosses to the card screen serialized
        BundinCartActivity bind = Robolectric.buildActivity(BundinCartActivity.class, cart).setup().get();
        type(bind, R.id.edt_bundincart_name, "测试用户");
        type(bind, R.id.edt_bundincart_bank, "工商银行");
        // 17 digits are refused as a card number; the 19 below are accepted.
        type(bind, R.id.edt_bundincart_cartnum, "62220200000000000");
        click(bind, R.id.edt_bundincart_publish);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_bundincart_cartnum, "6222020000000000000");
        click(bind, R.id.edt_bundincart_publish);
        waitUntil(bind::isFinishing);

        BalanceActivity bound = launch(BalanceActivity.class);
        waitUntil(() -> text(bound, R.id.tv_balance_money).contains("500.00"));
        // With a card bound, the withdraw button opens the card screen again, now for an amount.
        click(bound, R.id.btn_balance_tixian);
        BundinCartActivity withdraw = Robolectric.buildActivity(BundinCartActivity.class, started(bound)).setup().get();
        // 9.99 is under the 10 minimum, 10.123 has three decimals, and 120.50 passes: 500.00 -
        // 120.50 = 379.50.
        type(withdraw, R.id.edt_bundincart_money, "9.99");
        click(withdraw, R.id.edt_bundincart_publish);
        assertEquals("每次提现金额不得少于10元", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.edt_bundincart_money, "10.123");
        click(withdraw, R.id.edt_bundincart_publish);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.edt_bundincart_money, "120.50");
        click(withdraw, R.id.edt_bundincart_publish);
        waitUntil(withdraw::isFinishing);
        assertEquals("379.50", wallet("1").get("user_money").getAsString());

        DrawHistoryActivity history = launch(DrawHistoryActivity.class);
        ListView rows = history.findViewById(R.id.xlv_drawhistory);
        // One withdrawal plus two extra rows; position 1 is the withdrawal, shown as in progress.
        waitUntil(() -> rows.getAdapter().getCount() == 1 + 2);
        assertEquals("提现中", ((android.widget.TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.tv_drawhistory_status)).getText().toString());
    }

    @Test
    public void couponsAreAddedByNumberOrScanAndChecked() throws Exception {
        signIn();
        AddCouponActivity add = launch(AddCouponActivity.class);
        // An unknown number is refused; YH2026002 is activated and the screen closes.
        type(add, R.id.edt_addcoupon_number, "NOPE");
        click(add, R.id.btn_addcoupon_activate);
        waitForToast("优惠券不存在");
        type(add, R.id.edt_addcoupon_number, "YH2026002");
        click(add, R.id.btn_addcoupon_activate);
        waitUntil(add::isFinishing);

        AddCouponActivity scan = launch(AddCouponActivity.class);
        click(scan, R.id.tv_addcoupon_sweep);
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture.intent).setup().get();
        // The capture screen keeps its camera private, so reflection fetches it to feed a frame of
        // its own preview size.
        java.lang.reflect.Field cam = CaptureActivity.class.getDeclaredField("camera");
        cam.setAccessible(true);
        android.hardware.Camera device = (android.hardware.Camera) cam.get(camera);
        android.hardware.Camera.Size size = device.getParameters().getPreviewSize();
        // The shadow camera passes the frame to the preview callback; once the code is decoded the
        // screen finishes with its text as the result.
        shadowOf(device).invokePreviewCallback(frameWithQr("YH2026001", size.width, size.height));
        assertTrue(camera.isFinishing());
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertEquals("YH2026001", text(scan, R.id.edt_addcoupon_number));

        // Pay-mode coupon list for a 60.0 price; it holds only YH2026002, as the scanned number
        // was filled in but not activated.
        Intent payMode = new Intent().putExtra("from", "payfor").putExtra("price", 60.0);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, payMode).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon_list);
        waitUntil(() -> list.getAdapter().getCount() == 1 + 2);
        list.performItemClick(null, 1, 0);
        // That coupon's threshold isn't met at 60.0, so picking it only shows a toast.
        waitForToast("此优惠券未达使用标准");

        // Loads the next page and lets it settle before the list changes.
        coupons.onLoadMore();
        settle();
        // A coupon added on the server; the add screen's RESULT_OK then reloads the list to two.
        ask("addBonus", "user_id", "1", "bonusSN", "YH2026003");
        click(coupons, R.id.tv_coupon_add);
        ShadowActivity.IntentForResult added = shadowOf(coupons).getNextStartedActivityForResult();
        shadowOf(coupons).receiveResult(added.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> list.getAdapter().getCount() == 2 + 2);
    }

    /** A camera preview frame (NV21) showing a QR code of the text, as the device's camera delivers it. */
    private static byte[] frameWithQr(String text, int width, int height) throws Exception {
        // QR side is two thirds of the shorter side, e.g. 640x480 gives 320, leaving a quiet
        // margin.
        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, Math.min(width, height) * 2 / 3, Math.min(width, height) * 2 / 3);
        // NV21 layout: width*height luma bytes, then half as many interleaved chroma bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Fills all bytes light; only the luma plane then gets dark modules.
        java.util.Arrays.fill(frame, (byte) 0xEB);
        // Centres the code: for 640x480 and a 320 code, left is 160 and top 80.
        int left = (width - qr.getWidth()) / 2;
        int top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // A dark module written into luma row top+y.
                    frame[(top + y) * width + left + x] = 0x10;
                }
            }
        }
        return frame;
    }

    @Test
    public void invoicesForPaidOrdersAreIssued() {
        signIn();
        String first = order("carpooling");
        String second = order("carpooling");
        // Driver event 501 for each order, after which both are listed for invoicing.
        server.driverEvent(first, "501", true);
        server.driverEvent(second, "501", true);
        InvoiceActivity invoices = launch(InvoiceActivity.class);
        ListView list = invoices.findViewById(R.id.lv_invoice_list);
        // The adapter is set only after loading, hence the null check; one row per order.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // One order is 80.00; select-all takes both, 160.00.
        assertEquals("80.00", text(invoices, R.id.tv_invoice_money));
        click(invoices, R.id.cb_invoice_allchoose);
        assertEquals("160.00", text(invoices, R.id.tv_invoice_money));
        click(invoices, R.id.btn_invoice_next);
        ShadowActivity.IntentForResult edit = shadowOf(invoices).getNextStartedActivityForResult();
        EditInvoiceActivity form = Robolectric.buildActivity(EditInvoiceActivity.class, edit.intent).setup().get();
        type(form, R.id.edt_editinvoice_title, "某某公司");
        type(form, R.id.edt_editinvoice_name, "李四");
        type(form, R.id.edt_editinvoice_phone, "13912345678");
        click(form, R.id.btn_editinvoice_next);
        waitUntil(form::isFinishing);
        // After issuing, the unissued-invoice query for the phone answers status 0.
        assertEquals(0, ask("getNoIssueInvoice", "phone", PHONE).get("status").getAsInt());
    }
}
