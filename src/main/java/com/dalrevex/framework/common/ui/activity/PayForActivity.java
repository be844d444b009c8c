/*
 * Lets the user pick a payment method for an order and then starts that payment. The online
 * button, or the offline button (which forces type 6), sends orderId, bonusId, payType and the
 * user id to the HTTP proxy's goPayOrder. goPayOrder(PayOrderBean) then branches on payType: it
 * finishes, starts AlipayService, asks for a WeiXin prepay id, or opens balance payment. The
 * caller receives RESULT_OK through one of four routes: status "9000" in mHandler, a "WXPay"
 * preference of "Success" seen in onResume, RESULT_OK for request 100, or error code -2.
 * Separately, asyncRetrive loads the wallet balance into surplusTv.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uinon.passengers_weixin.WeiXinOrderBean;
import com.uinon.passengers_weixin.WeiXinPayService;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.MyMoneyBean;
import com.dalrevex.framework.common.service.entity.PayOrderBean;
import com.dalrevex.framework.common.service.entity.WXOrderBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;
import com.dalrevex.passengers_alipay.AlipayService;
import com.dalrevex.passengers_alipay.OrderInfoBean;
import com.dalrevex.passengers_alipay.PayResult;


public class PayForActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the message codes mHandler acts on: a payment result string for 1 and a check
     * result for 2.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Codes used here are 2 zhifubao, 3 weixin, 4 yinlian, 5 balance and 6 offline. The default of
     * 3 means pressing the online button before choosing a method takes the WeiXin branch.
     */
    private int payType = 3;
    private String orderId = "";
    private String bonusId = "";
    private LinearLayout mWeixinLl;
    private LinearLayout mZhifubaoLl;
    private LinearLayout mYinlianLl;
    private LinearLayout mYuELl;
    private ImageView mWeixinIv;
    private ImageView mZhifubaoIv;
    private ImageView mYinlianIv;
    private ImageView mYuEIv;
    private TextView mOfflineBtn;
    private Button mOnlineBtn;
    private TextView needPayTv;
    private double finalPrice = 0.00;
    private TextView surplusTv;
    //微信支付相关参数
    private IWXAPI msgApi;
    private boolean isAppiont = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is taken as the raw result string, and PayResult splits it into the
                    // result text and the status code checked below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿下列出进行验签，检查数据是否被篡改
                    String resultInfo = payResult.getResult();
                    Log.i("grage", resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.custom("支付成功");
                        paySuccessed();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.custom("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.custom("支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtils.custom("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付成功
     */
    private void paySuccessed() {
        ToastUtils.custom("支付成功");
        // Only the result code is set, with no data, so the caller learns only that payment
        // finished.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
            super.onResume();
            // The "WXPay" preference acts as a one-shot flag. If "Success" has been stored under
            // it while this screen was in the background, the flag is cleared and the screen
            // closes with RESULT_OK on return.
            if (!TextUtils.isEmpty(PreferUtils.getString("WXPay", ""))
                    && PreferUtils.getString("WXPay", "").equals("Success")) {
                PreferUtils.put("WXPay", "");
                setResult(RESULT_OK);
                finish();
            }
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFullScreen(true);
        super.onCreateView(R.layout.activity_payfor);
        // Clearing the flag at creation stops a "Success" left over from an earlier payment from
        // closing this screen at once in onResume.
        PreferUtils.put("WXPay", "");
        
//      微信支付注册
        msgApi = WXAPIFactory.createWXAPI(this, "");
        msgApi.registerApp(Constant.weiXinaAppID);
    }

    @Override
    protected void findWidgets() {
        mWeixinLl = findView(R.id.ll_payfor_weixin);
        mZhifubaoLl = findView(R.id.ll_payfor_zhifubao);
        mYinlianLl = findView(R.id.ll_payfor_yinlian);
        mYuELl = findView(R.id.ll_payfor_yue);
        mWeixinIv = findView(R.id.iv_payfor_weixin);
        mZhifubaoIv = findView(R.id.iv_payfor_zhifubao);
        mYinlianIv = findView(R.id.iv_payfor_yinlian);
        mYuEIv = findView(R.id.iv_payfor_yue);
        mOfflineBtn = findView(R.id.btn_payfor_offline);
        mOnlineBtn = findView(R.id.btn_payfor_online);
        needPayTv = findView(R.id.tv_payfor_needpay);
        surplusTv = findView(R.id.tv_payfor_surplus);
    }

    @Override
    protected void initComponent() {
        orderId = getIntent().getStringExtra("orderId");
        bonusId = getIntent().getStringExtra("bonusId");
        // The extra key is "isAppoint". For such orders the offline button is hidden, so payType 6
        // cannot be chosen.
        isAppiont = getIntent().getBooleanExtra("isAppoint", false);
        //价格
        String needPay = getIntent().getStringExtra("payMoney");
        // payMoney is only displayed, with the currency string appended. The amount actually
        // charged comes from the server response in goPayOrder.
        needPayTv.setText(needPay + getResources().getString(R.string.menu_rmb));

        if (isAppiont) {
            mOfflineBtn.setVisibility(View.GONE);
        } else {
            mOfflineBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        mWeixinLl.setOnClickListener(this);
        mZhifubaoLl.setOnClickListener(this);
        mYinlianLl.setOnClickListener(this);
        mYuELl.setOnClickListener(this);
        mOfflineBtn.setOnClickListener(this);
        mOnlineBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_payfor_offline:
            // Offline payment has no separate confirm step: tapping sets type 6 and submits
            // straight away.
            payType = 6;
            payfor();
            break;
        case R.id.ll_payfor_weixin:
            // Each method row sets payType and marks only its own indicator as chosen, so exactly
            // one indicator shows as selected after any row tap.
            payType = 3;
            mWeixinIv.setImageResource(R.drawable.bg_payfor_way_choose);
            mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            break;
        case R.id.ll_payfor_zhifubao:
            payType = 2;
            mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_choose);
            mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            break;
        case R.id.ll_payfor_yinlian:
            payType = 4;
            mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mYinlianIv.setImageResource(R.drawable.bg_payfor_way_choose);
            mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            break;
        case R.id.ll_payfor_yue:
            payType = 5;
            mWeixinIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mYinlianIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
            mYuEIv.setImageResource(R.drawable.bg_payfor_way_choose);
            break;

        case R.id.btn_payfor_online:
            payfor();
            break;
        }
    }

    private void payfor() {
        // payType goes over as a string, for example "5" for balance.
        ProxyUtils.getHttpProxy().goPayOrder(this, orderId, bonusId, payType + "", SessionUtils.getUserId());
    }

    /**
     * This method reads the payType field when the response arrives, not the value that was sent.
     * Types 1 and 6 finish without setResult, so the caller sees the default RESULT_CANCELED.
     */
    protected void goPayOrder(PayOrderBean bean) {
        switch (payType) {
        case 1:
        case 6:
            finish();
            break;
        case 2:
//            支付宝支付
            OrderInfoBean orderInfo = new OrderInfoBean();
            // Both amount and order number come from the server's answer, not from the payMoney
            // extra.
            orderInfo.setTotalFee(bean.getData().getPayprice());
            orderInfo.setOrderNo(bean.getData().getPaysn());
            orderInfo.setNotify_url("http://203.0.113.10/citytravel/index.php/Admin/app/get_notifyUrl");
            orderInfo.setOrderDes("城际打车");
            AlipayService paService = new AlipayService(this,mHandler);
            paService.pay(orderInfo);
            break;
        case 3:
            // WeiXin payment takes two steps: first ask the server for a prepay id using paysn and
            // the price, then pay in getPrepayId(WXOrderBean).
            ProxyUtils.getHttpProxy().getPrepayId(this, bean.getData().getPaysn(), bean.getData().getPayprice());
            break;
        case 5:
//            去判断余额 如果没有密码 跳转到设置密码 
            if (TextUtils.isEmpty(SessionUtils.getPayPwd())) {
                IntentUtils.startAtyWithSingleParam(this, MakePayPwdActivity.class, "title", "设置支付密码");
            } else {
                IntentUtils.startAtyForResult(this, YuEPayActivity.class, 100, ParamUtils.build()
                        .put("payPrice", bean.getData().getPayprice())
                        .put("paysn", bean.getData().getPaysn()).create());
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // The error is shown through super first. Code -2 is then treated as the order being done,
        // and the screen closes with RESULT_OK.
        if (errorCode == -2) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 微信支付
     * @param bean
     */
    protected void getPrepayId(WXOrderBean bean) {
        // Only prepay_id and nonce_str from the server answer are copied into the order passed to
        // WeiXinPayService.
        WeiXinOrderBean orderBean = new WeiXinOrderBean();
        orderBean.setPrepay_id(bean.getData().getPrepay_id());
        orderBean.setNonce_str(bean.getData().getNonce_str());
        WeiXinPayService weiXinPaySercice = new WeiXinPayService(this, msgApi);
        weiXinPaySercice.pay(orderBean);
    }

    @Override
    protected void asyncRetrive() {
        //获取余额的请求
        ProxyUtils.getHttpProxy().getMyWalletData(this, SessionUtils.getUserId());
    }

    /**
     * Fills surplusTv with the balance from the wallet request made in asyncRetrive.
     */
    protected void getMyWalletData(MyMoneyBean bean) {
        //填充数据
        surplusTv.setText(bean.getData().getUser_money() + "元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 (YuEPayActivity) returning RESULT_OK closes this screen.
        // MakePayPwdActivity is started without a request code, so returning from it does not
        // reach here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 100:
                //余额支付成功
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
