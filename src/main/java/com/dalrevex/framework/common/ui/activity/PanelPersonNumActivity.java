/*
 * Lets the user pick a passenger count with plus and minus icons and returns it as the num extra.
 * Each press reads the count back from the text view, so that view holds the real state. Confirm
 * returns RESULT_OK with its text, and cancel returns RESULT_CANCELED.
 */
package com.dalrevex.framework.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class PanelPersonNumActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView personNumTv;
    private Button mConfirmBtn;
    private Button mCancelBtn;
    private ImageView mAddIv;
    private ImageView mMinusIv;

    /**
     * Scratch value that each press parses again from personNumTv.
     */
    private int num = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window settings come before super.onCreate, because window features must be
        // requested before any content is added.
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_personnum);
    }

    @Override
    protected void findWidgets() {
        personNumTv = findView(R.id.tv_person_num);
        mConfirmBtn = findView(R.id.btn_personal_num_confirm);
        mCancelBtn = findView(R.id.btn_personal_num_cancel);
        mAddIv = findView(R.id.iv_personal_num_add);
        mMinusIv = findView(R.id.iv_personal_num_minus);
    }

    @Override
    protected void excuteOther() {
    }

    @Override
    protected void initListener() {
        mAddIv.setOnClickListener(this);
        mMinusIv.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_personal_num_minus: //  减
                // Minus stops at 1 and plus stops at 7, and at a limit the count is written back
                // unchanged. The text must hold an integer, or parseInt throws.
                num = Integer.parseInt(personNumTv.getText().toString());
                if (num > 1) {
                    num--;
                }
                personNumTv.setText(num + "");
                break;
            case R.id.iv_personal_num_add: // 加
                num = Integer.parseInt(personNumTv.getText().toString());
                if (num < 7) {
                    num++;
                }
                personNumTv.setText(num + "");
                break;
            case R.id.btn_personal_num_cancel: // 取消
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_personal_num_confirm: // 确定
                Intent data = new Intent();
                // The count is returned as a String, not as an int.
                data.putExtra("num", personNumTv.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }
}
