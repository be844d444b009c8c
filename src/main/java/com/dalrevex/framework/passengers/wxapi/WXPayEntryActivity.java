/*
 * Receives the WeChat payment result: onCreate hands its launch intent to the WeChat API, which
 * calls back onResp, where the result is recorded or reported and the screen closes.
 */
package com.dalrevex.framework.passengers.wxapi;

import android.os.Bundle;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 说明 :微信支付结果回调页, 支付成功时记下 WXPay=Success, 支付页在 onResume 中读取
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_wx_pay_result);
        WXAPIFactory.createWXAPI(this, Constant.weiXinaAppID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than success, cancellation included, shows the failure toast and leaves
        // the stored flag unchanged.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PreferUtils.put("WXPay", "Success");
        } else {
            ToastUtils.custom("支付失败");
        }
        // Both branches finish, so this screen never stays open after a result.
        finish();
    }
}
