/*
 * Lets the user either bind a bank card or withdraw money to the card already bound, both on one
 * screen. The entity passed in the "cartInfo" extra sets the mode: an empty bank name means bind
 * mode, which shows the card form. Any other bank name means withdraw mode, which shows the top
 * layout with the amount. Every listener reads that same entity. Input is checked locally before a
 * request is sent through the HTTP proxy, and gobandCard or gowithdraw show the result and close
 * the screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.MyMoneyBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class BundinCartActivity extends BaseActivity {

    private EditText moneyEdt;
    private EditText nameEdt;
    private EditText bankEdt;
    private EditText cartEdt;
    private Button publishBtn;
    private TextView historyTv;
    private TextView mTitle;
    private TextView changeTv;

    /**
     * Card data from the caller; its bank name is the mode flag read by every listener.
     */
    private MyMoneyBean.MyMoneyEntity entity;
    private LinearLayout topLayout;
    private LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_bundin_cart);
    }

    @Override
    protected void findWidgets() {
        topLayout = findView(R.id.ll_bundincar_top);
        layout = findView(R.id.ll_bundincart_cartinfo);
        moneyEdt = findView(R.id.edt_bundincart_money);
        nameEdt = findView(R.id.edt_bundincart_name);
        bankEdt = findView(R.id.edt_bundincart_bank);
        cartEdt = findView(R.id.edt_bundincart_cartnum);
        publishBtn = findView(R.id.edt_bundincart_publish);
        historyTv = findView(R.id.tv_bundincart_history);
        mTitle = findView(R.id.tv_bundin_title);
        changeTv = findView(R.id.tv_bundincart_change);
    }

    @Override
    protected void initComponent() {
        entity = (MyMoneyBean.MyMoneyEntity) getIntent().getSerializableExtra("cartInfo");

        if (TextUtils.isEmpty(entity.getBankname())) {
            topLayout.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            mTitle.setText("绑定银行卡");
        } else {
            topLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            mTitle.setText("提现");
        }
    }

    @Override
    protected void initListener() {
        historyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History opens only in withdraw mode, so after the change link clears the bank
                // name it does nothing.
                if (!TextUtils.isEmpty(entity.getBankname())) {
                    IntentUtils.startAty(BundinCartActivity.this, DrawHistoryActivity.class);
                }
            }
        });


        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bind mode sends the trimmed form fields; withdraw mode sends the name, bank and
                // card number stored in the entity plus the untrimmed amount text.
                if (TextUtils.isEmpty(entity.getBankname())) {
                    bundin(nameEdt.getText().toString().trim(),
                            bankEdt.getText().toString().trim(), cartEdt.getText().toString().trim());
                } else {
                    tixian(entity.getCartruename(), entity.getBankname(), entity.getBankcarno(), moneyEdt.getText().toString());
                }
            }
        });

        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the bank name moves all listeners into bind mode without reloading, and
                // the link hides itself.
                entity.setBankname("");
                topLayout.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                mTitle.setText("绑定银行卡");
                changeTv.setVisibility(View.GONE);
            }
        });
    }


    private void bundin(String userName, String bankName, String bankNo) {
        // Any exception thrown while checking or sending is shown as a toast with its message.
        try {
            RuleCheckUtils.checkEmpty(userName, "请输入持卡人姓名");
            RuleCheckUtils.checkEmpty(bankName, "请输入开户行名称");
            RuleCheckUtils.checkEmpty(bankNo, "请输入银行卡号");
            // Length counts characters, so only 16 or 19 pass; an 18-character number gets the
            // invalid-card toast and no request.
            if (bankNo.length() == 16 || bankNo.length() == 19) {
                ProxyUtils.getHttpProxy().gobandCard(this, SessionUtils.getUserId(), userName, bankName, bankNo);
            } else {
                ToastUtils.custom("请输入正确的银行卡号");
            }
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Does not read the bean; shows a fixed message and closes.
     */
    protected void gobandCard(InfoBean infoBean) {
        ToastUtils.custom("绑定成功");
        finish();
    }

    private void tixian(String userName, String bankName, String bankNo, String money) {
        try {
            RuleCheckUtils.checkEmpty(money, "请输入提现金额");
            // "10.123" splits into "10" and "123", three decimals, so it is refused; "12." splits
            // into just "12" and goes on.
            if (money.split("\\.").length >1 && money.split("\\.")[1].length() > 2) {
                ToastUtils.custom("请输入正确的金额");
            }else if(Double.parseDouble(money)<10){
                ToastUtils.custom("每次提现金额不得少于10元");
            } else {
                ProxyUtils.getHttpProxy().gowithdraw(this, SessionUtils.getUserId(), userName, bankName, bankNo, money);
            }
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
            e.printStackTrace();
        }
    }

    protected void gowithdraw(InfoBean infoBean) {
        // The message shown comes from the result's data field.
        ToastUtils.custom(infoBean.getData());
        finish();
    }
}
