/*
 * Collects a payment password across six entry fields. Once every field is filled, it sends the
 * password's MD5 together with the pay serial and user id to the balance-pay request. Success
 * shows the reply's message and finishes with RESULT_OK. An error clears every field and returns
 * focus to the first. The find-password link opens the pay-password screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.MD5Util;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :余额支付, 输入六位支付密码, 支付成功返回 RESULT_OK
 */
public class YuEPayActivity extends BaseActivity implements TextWatcher {

    /**
     * The order of these ids sets the order in which fields are read and concatenated into the
     * password.
     */
    private static final int[] PWD_IDS = {R.id.et_pwd1, R.id.et_pwd2, R.id.et_pwd3, R.id.et_pwd4, R.id.et_pwd5, R.id.et_pwd6};

    private final EditText[] pwdEts = new EditText[PWD_IDS.length];
    private TextView mPriceTv;
    private TextView mFindPwdTv;
    private String paysn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_yuepay);
    }

    @Override
    protected void findWidgets() {
        mPriceTv = findView(R.id.tv_yuepay_price);
        mFindPwdTv = findView(R.id.tv_yuepay_findpwd);
        for (int i = 0; i < PWD_IDS.length; i++) {
            pwdEts[i] = findView(PWD_IDS[i]);
        }
    }

    @Override
    protected void initComponent() {
        paysn = getIntent().getStringExtra("paysn");
        // payPrice is shown as given with a yuan suffix, so a missing extra shows as 'null元'.
        mPriceTv.setText(getIntent().getStringExtra("payPrice") + "元");
    }

    @Override
    protected void initListener() {
        for (EditText et : pwdEts) {
            et.addTextChangedListener(this);
        }
        mFindPwdTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.startAtyWithParams(YuEPayActivity.this, MakePayPwdActivity.class,
                        ParamUtils.build().put("title", "找回支付密码").create());
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after any field changes. The first empty field gets focus and nothing is sent, so
        // the request fires only when all six fields are non-empty. For example, with fields 1 to
        // 3 filled, focus moves to field 4.
        StringBuilder pwd = new StringBuilder();
        for (EditText et : pwdEts) {
            if (et.getText().length() == 0) {
                et.requestFocus();
                return;
            }
            pwd.append(et.getText());
        }
        // The concatenated text is passed to MD5Util.MD5Encode with UTF-8 as the charset name, and
        // that result is what is sent.
        ProxyUtils.getHttpProxy().goUseBalancePay(this, paysn, MD5Util.MD5Encode(pwd.toString(), "UTF-8"), SessionUtils.getUserId());
    }

    /**
     * Receives the successful balance-pay reply and shows its data text. RESULT_OK then tells the
     * calling screen the payment went through.
     */
    protected void goUseBalancePay(InfoBean bean) {
        ToastUtils.custom(bean.getData());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        for (EditText et : pwdEts) {
            // The watcher is detached while clearing. Otherwise each setText would trigger
            // afterTextChanged again and move focus from field to field.
            et.removeTextChangedListener(this);
            et.setText("");
            et.addTextChangedListener(this);
        }
        // Focus returns to the first field, so the password is re-entered from the start.
        pwdEts[0].requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }
}
