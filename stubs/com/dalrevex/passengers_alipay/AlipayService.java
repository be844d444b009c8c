/*
 * Stand-in for the maker's Alipay module: Alipay is a billing service that can't be had here.
 * pay() posts what=1 with a result string that says the payment did not happen
 * (resultStatus 6001, cancelled); nothing in the app sets it to paid.
 */
package com.dalrevex.passengers_alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AlipayService {

    public static final int SDK_PAY_FLAG = 1;

    static String resultStatus = "6001";

    private final Handler handler;

    public AlipayService(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void pay(OrderInfoBean orderInfo) {
        Message msg = Message.obtain(handler, SDK_PAY_FLAG);
        msg.obj = "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "用户取消")
                + "};result={out_trade_no=\"" + orderInfo.getOrderNo() + "\"&total_fee=\"" + orderInfo.getTotalFee() + "\"}";
        handler.sendMessage(msg);
    }
}
