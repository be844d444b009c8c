/*
 * Changes the signed-in user's password. The button validates three fields in order, then sends
 * the user id and the MD5 hashes of the old and new passwords through the HTTP proxy, passing this
 * activity along. refreshModifiedPwd shows a success toast, opens the login screen and closes this
 * screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.MD5Util;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;


/**
 * 名称：设置密码<br>
 * 功能：设置用户的密码<br>
 */
public class SettingpassActivity extends BaseActivity {

    private EditText originalEdt;
    private EditText againPwdEdt;
    private EditText pwdEdt;
    private Button mSureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_setpass);
    }

    @Override
    protected void findWidgets() {
        mSureBtn = findView(R.id.btn_settingpass);
        originalEdt = findView(R.id.et_setpase_original);
        againPwdEdt = findView(R.id.et_setpase_again);
        pwdEdt = findView(R.id.et_setpase_pwd);
    }

    @Override
    protected void initListener() {
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataPwd();
            }
        });
    }

    /**
     * 修改密码
     */
    private void updataPwd() {
        // Any exception from the checks skips the request below, and its message is shown as a
        // toast. Empty fields are checked first, then whether both new entries match, then the
        // length of the confirmed entry.
        try {
            String original = originalEdt.getText().toString();
            String pwd = pwdEdt.getText().toString();
            String again = againPwdEdt.getText().toString();
            RuleCheckUtils.checkEmpty(original, "请输入原密码");
            RuleCheckUtils.checkEmpty(pwd, "请输入新密码");
            RuleCheckUtils.checkEmpty(again, "请再次确认密码");
            RuleCheckUtils.checkIsEqual(pwd, again);
            RuleCheckUtils.checkPwdLength(again);
            // again is sent as the new password, which the equality check has already made the
            // same as pwd. Both values are MD5-encoded with UTF-8 before leaving the device.
            ProxyUtils.getHttpProxy().goModifiedPwd(this, SessionUtils.getUserId(), MD5Util.MD5Encode(original, "UTF-8"), MD5Util.MD5Encode(again, "UTF-8"));
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
            e.printStackTrace();
        }
    }

    protected void refreshModifiedPwd(InfoBean bean) {
        ToastUtils.custom("修改成功，请重新登陆");

        // The login screen is started for result with request code 888 and loginFrom "back", and
        // this screen is finished.
        IntentUtils.startAtyForResult(this, LoginActivity.class, 888,
                ParamUtils.build().put("loginFrom", "back").create());
        finish();
    }

}
