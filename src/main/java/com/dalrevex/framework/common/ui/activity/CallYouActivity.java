/*
 * Binds a phone number to the current user with an SMS verification code. The get-code button
 * checks the number and asks for a code, and refreshVerifyCode then starts a 60-second countdown
 * on that button. The go button checks number and code and sends the bind request. bindPhone then
 * saves the number to the session and closes the screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.TimeCountUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.CodeBean;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class CallYouActivity extends BaseActivity implements View.OnClickListener {

    private EditText mTelEt;
    private EditText mCodeEt;
    private Button mGetCodeBtn;
    private Button mGoBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_call_you);
    }

    @Override
    protected void findWidgets() {
        mTelEt = findView(R.id.edt_callyou_phone);
        mGetCodeBtn = findView(R.id.btn_callyou_getcode);
        mCodeEt = findView(R.id.edt_callyou_code);
        mGoBtn = findView(R.id.btn_callyou_go);
    }

    @Override
    protected void initListener() {
        mGetCodeBtn.setOnClickListener(this);
        mGoBtn.setOnClickListener(this);
    }

    /**
     * Both buttons share this handler, chosen by view id; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_callyou_getcode:
                getCode(mTelEt.getText().toString());
                break;
            case R.id.btn_callyou_go:
                bindPhones(mTelEt.getText().toString(),mCodeEt.getText().toString());
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // A check that throws stops the request, and its message is shown as a toast.
        try {
            RuleCheckUtils.checkEmpty(phone, "手机号不能为空");
            RuleCheckUtils.checkPhoneRegex(phone);
            ProxyUtils.getHttpProxy().getVerifyCode(this, "4", phone);
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
            e.printStackTrace();
        }
    }

    protected void refreshVerifyCode(CodeBean bean) {
        // Counts 60 000 ms in 1 000 ms ticks, driving the get-code button.
        TimeCountUtils countUtils = new TimeCountUtils(this, 60 * 1000, 1000, mGetCodeBtn);
        countUtils.start();
        ToastUtils.custom("系统正在发送短信验证码，请注意查收");
    }

    private void bindPhones(String phone, String code) {
        // Same checks as getCode plus a non-empty code; the number is tested for emptiness before
        // its format.
        try {
            RuleCheckUtils.checkEmpty(phone,"手机号不能为空");
            RuleCheckUtils.checkEmpty(code,"验证码不能为空");
            RuleCheckUtils.checkPhoneRegex(phone);
            ProxyUtils.getHttpProxy().bindPhone(this, SessionUtils.getUserId(), phone, code);
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
            e.printStackTrace();
        }
    }

    protected void bindPhone(InfoBean infoBean) {
        ToastUtils.custom(infoBean.getData());
        // Saves whatever the phone field holds at this point as the session phone.
        SessionUtils.putUserPhone(mTelEt.getText().toString());
        finish();
    }
}
