/*
 * Shows the host MyShareActivity's total amount, reading it again on every resume. The button
 * sends a goCommision request for the current user; the reply is shown as a toast and the amount
 * shown becomes 0.00. The rules text opens WebProtocolActivity on the commissionrules page under
 * SERVER_URL.
 */
package com.dalrevex.framework.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.activity.MyShareActivity;
import com.dalrevex.framework.common.ui.activity.WebProtocolActivity;
import com.dalrevex.framework.common.ui.base.BaseFragment;
import com.dalrevex.framework.passengers.R;


public class RebateFragment extends BaseFragment {
    private Button rebateBtn;
    private TextView moneyTv;

    private TextView rebateMsgTv;

    /**
     * setMoney stores the value here, but the amount shown is read from MyShareActivity in
     * onResume.
     */
    private String money;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rebate, container, false);
        return super.createView(root);
    }

    @Override
    protected void findWidgets() {
        this.moneyTv = findView(R.id.tv_rebate_money);
        this.rebateBtn = findView(R.id.btn_rebate_button);
        this.rebateMsgTv = findView(R.id.tv_rebate_msg);
    }

    @Override
    protected void initListener() {
        this.rebateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProxyUtils.getHttpProxy().goCommision(RebateFragment.this, SessionUtils.getUserId());
            }
        });
        this.rebateMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startAtyWithParams(getActivity(), WebProtocolActivity.class, ParamUtils.build()
                        .put("title", "返利说明")
                        .put("url", Constant.SERVER_URL + "commissionrules").create());
            }
        });
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the activity's current total; the cast requires MyShareActivity as the
        // host.
        MyShareActivity myShareActivity = (MyShareActivity) getActivity();
        this.moneyTv.setText(myShareActivity.getTotalMoney());
    }

    protected void goCommision(InfoBean infoBean) {
        ToastUtils.custom(infoBean.getData());
        // Only this view is set to 0.00 and the activity's total is left as it was, so the next
        // onResume shows that total again.
        this.moneyTv.setText("0.00");
    }

}
