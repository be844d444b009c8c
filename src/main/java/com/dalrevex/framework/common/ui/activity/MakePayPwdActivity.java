/*
 * Lets the signed-in user set or recover a payment password, confirmed by an SMS code sent to
 * their stored phone number. The get-code button checks the phone and sends a code request.
 * refreshVerifyCode, named for the code result, shows a toast and starts a 60-second countdown on
 * that button. The confirm button validates all fields and then sends a hashed password with the
 * code. setPayPwd, named for the response, shows the server's message and closes the screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.MD5Util;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.TimeCountUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.CodeBean;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/*找回/设置支付密码*/
public class MakePayPwdActivity extends BaseActivity {

    private EditText phoneEdt, codeEdt, pwdEdt, pwdAgainEdt;
    private Button mSureBtn, getCodeBtn;
    private TextView mtitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_findpaypwd);
    }

    @Override
    protected void findWidgets() {
        mtitleTv = findView(R.id.tv_makepay_title);
        phoneEdt = findView(R.id.edt_findpaypwd_phone);
        codeEdt = findView(R.id.edt_findpaypwd_code);
        pwdEdt = findView(R.id.edt_findpaypwd_pwd);
        pwdAgainEdt = findView(R.id.edt_findpaypwd_pwdagain);
        mSureBtn = findView(R.id.btn_findpaypwd_sure);
        getCodeBtn = findView(R.id.btn_findpaypwd_get_code);
    }

    @Override
    protected void initComponent() {
        // The screen title comes from the "title" extra, so one layout serves both setting and
        // recovering the password.
        String title = getIntent().getStringExtra("title");
        phoneEdt.setText(SessionUtils.getUserPhone());
        // The phone field is filled from the session and cannot take focus, so codes always go to
        // the signed-in user's number.
        phoneEdt.setFocusable(false);
        mtitleTv.setText(title);
    }

    @Override
    protected void initListener() {
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown in this block, including from the checks, is caught and its
                // message shown as a toast. Validation stops at the first check that throws.
                try {
                    String tell = phoneEdt.getText().toString();
                    String password = pwdEdt.getText().toString();
                    String pwdAgain = pwdAgainEdt.getText().toString();
                    String codes = codeEdt.getText().toString();

                    RuleCheckUtils.checkEmpty(tell, "请输入手机号");
                    RuleCheckUtils.checkPhoneRegex(tell);
                    RuleCheckUtils.checkEmpty(codes, "请输入验证码");
                    RuleCheckUtils.checkEmpty(password, "请输入密码");
                    RuleCheckUtils.checkEmpty(pwdAgain, "请再次输入密码");
                    // Only a minimum length of 6 is checked here.
                    if (password.length() < 6) {
                        ToastUtils.custom("请输入6位0~9的数字密码");
                    } else {
                        // The two entries are already known equal when setPwd runs, so passing
                        // pwdAgain is the same as passing password.
                        RuleCheckUtils.checkIsEqual(password, pwdAgain);
                        setPwd(pwdAgain, codes);
                    }
                } catch (Exception e) {
                    ToastUtils.custom(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String tell = phoneEdt.getText().toString();

                    RuleCheckUtils.checkEmpty(tell, "请输入手机号");
                    RuleCheckUtils.checkPhoneRegex(tell);

                    getCode(tell);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.custom(e.getMessage());
                }
            }
        });
    }

    /*获取验证码*/
    private void getCode(String phone) {
        // Sends the phone with the fixed type argument "3" to the verify-code request.
        ProxyUtils.getHttpProxy().getVerifyCode(this, "3", phone);
    }

    /*获取到验证码以后 启动时间计时器*/
    protected void refreshVerifyCode(CodeBean bean) {
        ToastUtils.custom("系统正在发送短信验证码，请注意查收");
        // Countdown of 60000 ms in 1000 ms ticks, that is 60 steps of one second, driven on the
        // get-code button.
        TimeCountUtils countUtils = new TimeCountUtils(this, 60000, 1000, getCodeBtn);
        countUtils.start();
    }

    /*设置paypwd*/
    private void setPwd(String pwd, String code) {
        // Rejects 12 easy values: the ten six-digit runs of one repeated digit, plus 123456 and
        // 654321. Any other value is sent.
        if (pwd.equals("123456") || pwd.equals("111111") || pwd.equals("222222") || pwd.equals("333333") || pwd.equals("444444") || pwd.equals("555555") || pwd.equals("666666") || pwd.equals("777777") || pwd.equals("888888") || pwd.equals("999999") || pwd.equals("000000") || pwd.equals("654321")) {
            ToastUtils.custom("您设置的支付密码过于简单");
        } else {
            // The password is sent only as an MD5 hash of its UTF-8 bytes, together with the
            // session user id and the SMS code.
            ProxyUtils.getHttpProxy().setPayPwd(this, SessionUtils.getUserId(), MD5Util.MD5Encode(pwd, "UTF-8"), code);
        }
    }

    protected void setPayPwd(InfoBean bean) {
        ToastUtils.custom(bean.getData());
        // Records the fixed string "xxxxxx" in the session, not the entered password, then closes
        // the screen.
        SessionUtils.putPayPwd("xxxxxx");
        finish();
    }
}
