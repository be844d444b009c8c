/*
 * Stand-in for the maker's WeChat Pay module: WeChat Pay is a billing service that can't be had
 * here. The WeChat app is not installed, so pay() only says so and nothing is paid.
 */
package com.uinon.passengers_weixin;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WeiXinPayService {

    private final Activity activity;
    private final IWXAPI api;

    public WeiXinPayService(Activity activity, IWXAPI api) {
        this.activity = activity;
        this.api = api;
    }

    public void pay(WeiXinOrderBean order) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
