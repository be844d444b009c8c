/*
 * Drives the account screens under Robolectric against the local test server from AppTestBase:
 * each test types into fields, clicks buttons, then waits for a toast, a finished activity or a
 * started one. Session values are read back through SessionUtils. Several tests call the server
 * directly with ask to see what it accepts, and read the SMS code it issued to type into the
 * screen. Checks made right after a click with no wait expect the input to be refused before any
 * request.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.activity.CallYouActivity;
import com.dalrevex.framework.common.ui.activity.FeedBackActivity;
import com.dalrevex.framework.common.ui.activity.LoginActivity;
import com.dalrevex.framework.common.ui.activity.MainActivity;
import com.dalrevex.framework.common.ui.activity.PerfectInfoActivity;
import com.dalrevex.framework.common.ui.activity.RegisterActivity;
import com.dalrevex.framework.common.ui.activity.SettingpassActivity;
import com.dalrevex.framework.passengers.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

public class AccountTest extends AppTestBase {


    /**
     * Opens the login screen with the given loginFrom extra, fills both fields and presses login;
     * the caller decides what to wait for.
     */
    private LoginActivity login(String phone, String password, String from) {
        Intent intent = new Intent().putExtra("loginFrom", from);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_login_account, phone);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login_login);
        return login;
    }

    @Test
    public void phoneLoginSavesTheSessionAndFromTheGuideOpensMain() {
        // Coming from the guide page, a good login must store user id and phone, set the push
        // alias to the user id and start MainActivity.
        LoginActivity login = login(PHONE, PASSWORD, "first");
        waitUntil(login::isFinishing);
        assertEquals("1", SessionUtils.getUserId());
        assertEquals(PHONE, SessionUtils.getUserPhone());
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersMessage() {
        login("", PASSWORD, "");
        // The empty phone is checked with no wait, so it must be refused on click; the later cases
        // wait for their toasts.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("12345", PASSWORD, "");
        waitForToast("请输入正确的手机号");
        LoginActivity wrong = login(PHONE, "654321", "");
        waitForToast("密码错误");
        assertTrue(SessionUtils.getUserId().isEmpty());
        // A wrong password leaves the screen open and stores no session.
        assertTrue(!wrong.isFinishing());
    }

    @Test
    public void thirdPartyLoginEndsOnTheFailurePath() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Without an earlier platform sign-in, both the WeChat and QQ buttons end on the same
        // failure toast.
        click(login, R.id.btn_login_weixin);
        waitForToast("授权失败");
        click(login, R.id.btn_login_qq);
        waitForToast("授权失败");
        assertTrue(SessionUtils.getUserId().isEmpty());
    }

    /** The platform reports an earlier sign-in; test only, the stand-in never does. */
    @Implements(OauthHelper.class)
    public static class ShadowSignedIn {
        @Implementation
        public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowSignedIn.class)
    public void thirdPartyLoginWhenSignedInSendsThePlatformAndTheName() {
        // Open id and nickname are seeded before the screen opens; the login must keep the
        // nickname and store source 2 for the WeChat button.
        SessionUtils.putOpenid("wx-open-1");
        SessionUtils.putUserNiceName("小明");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(login, R.id.btn_login_weixin);
        waitUntil(login::isFinishing);
        assertEquals(2, SessionUtils.getThirdSource());
        assertEquals("小明", SessionUtils.getUserNiceName());
    }

    /**
     * Opens the register screen in the given mode, asks for a code for the phone and waits for the
     * sending toast, so a code exists on the server before the test goes on.
     */
    private RegisterActivity registerScreen(String from, String phone) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("from", from)).setup().get();
        type(register, R.id.et_register_tel, phone);
        click(register, R.id.btn_register_get_code);
        waitForToast("系统正在发送短信验证码，请注意查收");
        return register;
    }

    @Test
    public void registerWithTheSmsCodeThenPerfectInfo() throws Exception {
        RegisterActivity register = registerScreen("register", "13911112222");
        // A code that was never issued is typed first and must be refused.
        type(register, R.id.et_register_code, "000000x");
        type(register, R.id.et_register_pwd, "abcdef");
        ((android.widget.CheckBox) register.findViewById(R.id.cbox_register)).setChecked(true);
        click(register, R.id.btn_register_register);
        waitForToast("验证码不正确");
        // the code goes to the phone alone, and the server checks it
        assertFalse(ask("getVerifyCode", "type", "1", "phone", "13911112222").toString().contains(server.sentCode("1", "13911112222")));
        // A direct registration call that carries no code must answer status 0.
        assertEquals(0, ask("goRegister", "phone", "13911112222", "user_pass", "x").get("status").getAsInt());
        // The code the server recorded for type 1 and this phone is the one that now passes.
        type(register, R.id.et_register_code, server.sentCode("1", "13911112222"));
        click(register, R.id.btn_register_register);
        // Registration opens the next screen for a result, so the test waits for that pending
        // intent instead of a plain start.
        waitUntil(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        Intent perfect = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(PerfectInfoActivity.class.getName(), perfect.getComponent().getClassName());

        PerfectInfoActivity info = Robolectric.buildActivity(PerfectInfoActivity.class, perfect).setup().get();
        type(info, R.id.et_perfect_info_nickname, "张三");
        type(info, R.id.et_perfect_info_addr, "郑州市金水区");
        type(info, R.id.et_perfect_info_identy_no, "110101199003071234");
        click(info, R.id.btn_perfect_confirm);
        // The first ID number is refused on click without a request; the second passes, the screen
        // finishes, and the new account can then log in.
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_perfect_info_identy_no, "11010519491231002X");
        click(info, R.id.btn_perfect_confirm);
        waitUntil(info::isFinishing);
        LoginActivity login = login("13911112222", "abcdef", "");
        waitUntil(login::isFinishing);
    }

    @Test
    public void findPasswordSetsANewOne() throws Exception {
        RegisterActivity find = registerScreen("find", PHONE);
        // Find mode uses code type 2: a direct reset without the code must answer status 0, then
        // the issued code and new password let the user log in with it.
        assertEquals(0, ask("goFindPwd", "phone", PHONE, "user_pass", "x").get("status").getAsInt());
        type(find, R.id.et_register_code, server.sentCode("2", PHONE));
        type(find, R.id.et_register_pwd, "newpass1");
        click(find, R.id.btn_register_register);
        waitUntil(find::isFinishing);
        LoginActivity login = login(PHONE, "newpass1", "");
        waitUntil(login::isFinishing);
    }

    @Test
    public void bindAPhoneWithATypeFourCode() throws Exception {
        // Binding runs as user 2 with a type 4 code; the phone reaches the session only after the
        // right code is accepted.
        SessionUtils.putUserId("2");
        CallYouActivity bind = launch(CallYouActivity.class);
        type(bind, R.id.edt_callyou_phone, "13722223333");
        click(bind, R.id.btn_callyou_getcode);
        waitForToast("系统正在发送短信验证码，请注意查收");
        type(bind, R.id.edt_callyou_code, "1");
        click(bind, R.id.btn_callyou_go);
        waitForToast("验证码不正确");
        assertEquals(0, ask("bindPhone", "user_id", "2", "phone", "13722223333").get("status").getAsInt());
        type(bind, R.id.edt_callyou_code, server.sentCode("4", "13722223333"));
        click(bind, R.id.btn_callyou_go);
        waitUntil(bind::isFinishing);
        assertEquals("13722223333", SessionUtils.getUserPhone());
    }

    @Test
    public void changePasswordAndSendFeedback() {
        // signIn seeds the user whose stored password PASSWORD is, which the change screen must
        // accept as the original.
        signIn();
        SettingpassActivity pass = launch(SettingpassActivity.class);
        type(pass, R.id.et_setpase_original, PASSWORD);
        type(pass, R.id.et_setpase_pwd, "999999");
        type(pass, R.id.et_setpase_again, "999999");
        click(pass, R.id.btn_settingpass);
        waitUntil(pass::isFinishing);
        LoginActivity login = login(PHONE, "999999", "");
        waitUntil(login::isFinishing);

        FeedBackActivity feedBack = launch(FeedBackActivity.class);
        click(feedBack, R.id.tv_feedback_submit);
        // Empty feedback is refused on click before any request; filled feedback waits for the
        // server's thanks toast.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedBack, R.id.edt_feedback_edit, "司机很准时");
        click(feedBack, R.id.tv_feedback_submit);
        waitForToast("感谢您的反馈");
    }
}
