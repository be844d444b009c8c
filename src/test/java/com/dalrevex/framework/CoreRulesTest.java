/*
 * Checks shared tools and one network flow: validation messages, MD5 output, typed intent extras,
 * and how the notice list recovers after the server goes away. It relies on AppTestBase for
 * launch, waitUntil and the server handle.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.MD5Util;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.ui.activity.CouponActivity;
import com.dalrevex.framework.common.ui.activity.FeedBackActivity;
import com.dalrevex.framework.common.ui.activity.NoticeListActivity;
import com.dalrevex.framework.passengers.R;

public class CoreRulesTest extends AppTestBase {

    /**
     * Allows lambdas that throw checked exceptions, as the rule checks do.
     */
    private interface Check {
        void run() throws Exception;
    }

    private static void refused(String message, Check check) {
        try {
            check.run();
            // fail throws an AssertionError, which is not an Exception, so a check that passes
            // escapes the catch and fails the test.
            fail("accepted");
        } catch (Exception e) {
            // The refusal must carry exactly the expected message, because the screens show that
            // text as is.
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void ruleChecksRefuseWithTheirMessage() throws Exception {
        refused("请输入手机号", () -> RuleCheckUtils.checkEmpty(" ", "请输入手机号"));
        // Ten digits are too short, and eleven digits starting with 2 are refused. Eleven starting
        // with 1 pass.
        refused("请输入正确的手机号", () -> RuleCheckUtils.checkPhoneRegex("1381234567"));
        refused("请输入正确的手机号", () -> RuleCheckUtils.checkPhoneRegex("23812345678"));
        RuleCheckUtils.checkPhoneRegex("13812345678");
        // checkPhone accepts an area code with a hyphen but refuses letters.
        RuleCheckUtils.checkPhone("0371-66668888");
        refused("请输入正确的电话号码", () -> RuleCheckUtils.checkPhone("12ab"));
        // Five characters are refused and six pass, the lower bound of 6–16.
        refused("密码长度为6-16位", () -> RuleCheckUtils.checkPwdLength("12345"));
        RuleCheckUtils.checkPwdLength("123456");
        RuleCheckUtils.checkIdCardRegex("11010519491231002X");
        // This number differs from the accepted one only in its final character, so that character
        // is checked. Sixteen digits are refused for length.
        refused("请输入正确的身份证号码", () -> RuleCheckUtils.checkIdCardRegex("110105194912310021"));
        refused("请输入正确的身份证号码", () -> RuleCheckUtils.checkIdCardRegex("1101051949123100"));
        refused("两次输入的密码不一致", () -> RuleCheckUtils.checkIsEqual("123456", "123457"));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The digest is 32 lower-case hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5Encode("123456", "UTF-8"));
    }

    @Test
    public void extrasKeepTheirJavaTypes() {
        FeedBackActivity from = launch(FeedBackActivity.class);
        IntentUtils.startAtyForResult(from, CouponActivity.class, 880,
                ParamUtils.build().put("price", 60.5).put("isAppoint", true).put("from", "payfor").create());
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        // The price is readable with getDoubleExtra, so it keeps its double type rather than
        // becoming text.
        assertEquals(60.5, intent.getDoubleExtra("price", 0), 0);
        assertTrue(intent.getBooleanExtra("isAppoint", false));
        assertEquals("payfor", intent.getStringExtra("from"));
    }

    @Test
    public void proxyCallsTheRefreshMethodOrTheErrorPaths() {
        NoticeListActivity news = launch(NoticeListActivity.class);
        // The list view and its rows arrive after the server replies, so the test polls until more
        // than two rows show.
        waitUntil(() -> news.findViewById(R.id.lv_listView) != null
                && ((android.widget.ListView) news.findViewById(R.id.lv_listView)).getAdapter().getCount() > 2);

        server.stop();
        NoticeListActivity offline = launch(NoticeListActivity.class);
        // With the server stopped, loading fails and an error dialog with a retry view appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.retry) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        offline.onRefresh(); // a second failure while the error shows keeps that one dialog
        settle();
        // Counting showing dialogs with a retry view proves the second failure added no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.retry) != null).count());
        restartServer();
        error.findViewById(R.id.retry).performClick();
        // Retry first dismisses the dialog, and then, with the server back, the list loads into
        // the same screen.
        assertFalse(error.isShowing());
        waitUntil(() -> ((android.widget.ListView) offline.findViewById(R.id.lv_listView)).getAdapter().getCount() > 2);

        FeedBackActivity feedBack = launch(FeedBackActivity.class);
        ((android.widget.EditText) feedBack.findViewById(R.id.edt_feedback_edit)).setText(" ");
        // The blank text reaches the feedback call, which refuses it with a toast instead of
        // sending it.
        com.dalrevex.framework.common.base.tools.ProxyUtils.getHttpProxy().goFeedBack(feedBack, "1", " ");
        waitForToast("请填写反馈内容");
        assertNotNull(ShadowToast.getLatestToast());
    }
}
