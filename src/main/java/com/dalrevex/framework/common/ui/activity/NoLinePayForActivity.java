/*
 * Shows one order's driver and fare details and takes its payment, either offline or by one of
 * four selectable ways (微信, 支付宝, 银联, 余额). asyncRetrive requests the order detail for the orderId
 * from the intent, and getOrderDetail fills the views and works out finalPrice. Pressing a pay
 * button makes payfor send the order with payType and any bonusId, and goPayOrder then branches on
 * payType. The offline branch just closes the screen. The 微信 branch asks for a prepay id that
 * getPrepayId pays with, 支付宝 reports through mHandler, and 余额 goes through YuEPayActivity. The
 * screen ends with RESULT_OK on 支付宝 status 9000, on a WXPay preference of Success seen in
 * onResume, or on request 100.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uinon.passengers_weixin.WeiXinOrderBean;
import com.uinon.passengers_weixin.WeiXinPayService;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.MyCouponBean;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.service.entity.PayOrderBean;
import com.dalrevex.framework.common.service.entity.WXOrderBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.passengers.R;
import com.dalrevex.passengers_alipay.AlipayService;
import com.dalrevex.passengers_alipay.OrderInfoBean;
import com.dalrevex.passengers_alipay.PayResult;


public class NoLinePayForActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mWeixinLl;
    private LinearLayout mZhifubaoLl;
    private LinearLayout mYinlianLl;
    private LinearLayout mYuELl;
    private ImageView mWeixinIv;
    private ImageView mZhifubaoIv;
    private ImageView mYinlianIv;
    private ImageView mYuEIv;
    private Button mOfflineBtn;
    private Button mOnlineBtn;
    private LinearLayout mCouponLl;
    private RatingBar mDriverRb;
    private CircleImageView mPicIv;
    private TextView mCarNameTv;
    private TextView mCarnoTv;
    private TextView systemNum;
    private TextView driverNum;
    private TextView singleCast;
    private TextView distanceNum;
    private TextView allCast;
    private TextView couponPrice;
    private TextView someCast;
    private TextView needCast;
    /**
     * Chosen payment way: 1 is offline (the default, and what the offline button forces), 2 微信, 3
     * 支付宝, 4 银联 and 5 余额. payfor sends it to the server and goPayOrder branches on the same field.
     */
    private int payType = 1;
    private String orderId = "";
    private IWXAPI msgApi;
    /**
     * Driver phone number, empty until getOrderDetail fills it; the call icon does nothing while
     * it is empty.
     */
    private String DriverTel = "";
    private ImageView mCallIv;
    /**
     * Coupon id sent by payfor; it stays empty until a coupon comes back from CouponActivity under
     * request 880.
     */
    private String bonusId = "";
    /**
     * Amount left to pay: total minus booking price, minus the coupon amount once one is chosen.
     * It is also passed to CouponActivity as price.
     */
    private double finalPrice = 0;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();
                    Log.i("grage", resultInfo);
                    String resultStatus = payResult.getResultStatus();

                    // Only status 9000 closes the screen as paid. 8000 just reports that the
                    // result is still being confirmed, and any other status shows a failure and
                    // leaves the user here to try again.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.custom("支付成功");
                        paySuccessed();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.custom("支付结果确认中");
                        } else {
                            ToastUtils.custom("支付失败");
                        }
                    }
                    break;
                case SDK_CHECK_FLAG:
                    ToastUtils.custom("检查结果为：" + msg.obj);
                    break;
            }
        }

    };

    /**
     * Ends the screen with RESULT_OK so the caller learns the order is paid.
     */
    private void paySuccessed() {
        ToastUtils.custom("支付成功");
        setResult(Activity.RESULT_OK);
        finish();
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This is where the screen notices a finished 微信 payment. The flag is cleared before
        // finishing so a later screen does not see the same Success.
        if (!TextUtils.isEmpty(PreferUtils.getString("WXPay", ""))) {
            if (PreferUtils.getString("WXPay", "").equals("Success")) {
                PreferUtils.put("WXPay", "");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_noline_payfor);
        // Clears any WXPay flag left over from an earlier payment, so onResume cannot close this
        // screen before anything is paid.
        PreferUtils.put("WXPay", "");
        // The registered IWXAPI is later handed to WeiXinPayService in getPrepayId.
        msgApi = WXAPIFactory.createWXAPI(this, "");
        msgApi.registerApp(Constant.weiXinaAppID);
    }

    @Override
    protected void findWidgets() {
        mWeixinLl = findView(R.id.ll_noline_payfor_weixin);
        mZhifubaoLl = findView(R.id.ll_noline_payfor_zhifubao);
        mYinlianLl = findView(R.id.ll_noline_payfor_yinlian);
        mYuELl = findView(R.id.ll_noline_payfor_yue);
        mWeixinIv = findView(R.id.iv_noline_payfor_weixin);
        mZhifubaoIv = findView(R.id.iv_noline_payfor_zhifubao);
        mYinlianIv = findView(R.id.iv_noline_payfor_yinlian);
        mYuEIv = findView(R.id.iv_noline_payfor_yue);
        mOfflineBtn = findView(R.id.btn_noline_payfor_offline);
        mOnlineBtn = findView(R.id.btn_noline_payfor_online);
        mCouponLl = findView(R.id.ll_noline_payfor_coupon);
        mDriverRb = findView(R.id.rtb_noline_payfor_avgstar);
        mPicIv = findView(R.id.civ_noline_payfor_driverpic);
        mCallIv = findView(R.id.iv_noline_payfor_call);
        mCarNameTv = findView(R.id.tv_noline_payfor_name);
        mCarnoTv = findView(R.id.tv_noline_payfor_carno);
        systemNum = findView(R.id.tv_noline_payfor_servicenum);
        driverNum = findView(R.id.tv_noline_payfor_rank);
        singleCast = findView(R.id.tv_noline_payfor_singlecast);
        distanceNum = findView(R.id.tv_noline_payfor_distance);
        allCast = findView(R.id.tv_noline_payfor_allcast);
        couponPrice = findView(R.id.tv_noline_payfor_coupon);
        someCast = findView(R.id.tv_noline_payfor_somecast);
        needCast = findView(R.id.tv_noline_payfor_needcast);
    }

    @Override
    protected void initComponent() {
        // Order id used by both the detail request and payfor.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initListener() {
        mWeixinLl.setOnClickListener(this);
        mZhifubaoLl.setOnClickListener(this);
        mYinlianLl.setOnClickListener(this);
        mYuELl.setOnClickListener(this);
        mOfflineBtn.setOnClickListener(this);
        mOnlineBtn.setOnClickListener(this);
        mCouponLl.setOnClickListener(this);
        mCallIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_noline_payfor_call: // 拨打电话
                if (!TextUtils.isEmpty(DriverTel)) {
                    Intent telIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + DriverTel));
                    startActivity(telIntent);
                }
                break;
            case R.id.ll_noline_payfor_coupon: // 优惠劵
                // Request code 880 brings the chosen coupon back to onActivityResult, and the
                // current finalPrice goes along as price.
                IntentUtils.startAtyForResult(this, CouponActivity.class,
                        880, ParamUtils.build().put("price", finalPrice).put("from", "payfor").create());
                break;
            case R.id.ll_noline_payfor_weixin: // 微信
                // Each way option only sets payType and marks its own icon as chosen and the other
                // three as not chosen. Nothing is sent until a pay button is pressed.
                payType = 2;
                mWeixinIv.setImageResource(R.drawable.bg_payfor_way_choose);
                mZhifubaoIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mYinlianIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
                break;
            case R.id.ll_noline_payfor_zhifubao: // 支付宝
                payType = 3;
                mWeixinIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mZhifubaoIv.setImageResource(R.drawable.bg_payfor_way_choose);
                mYinlianIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
                break;
            case R.id.ll_noline_payfor_yinlian: // 银联
                payType = 4;
                mWeixinIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mZhifubaoIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mYinlianIv.setImageResource(R.drawable.bg_payfor_way_choose);
                mYuEIv.setImageResource(R.drawable.bg_payfor_way_unchoose);
                break;
            case R.id.ll_noline_payfor_yue: // 余额
                payType = 5;
                mWeixinIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mZhifubaoIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mYinlianIv
                        .setImageResource(R.drawable.bg_payfor_way_unchoose);
                mYuEIv.setImageResource(R.drawable.bg_payfor_way_choose);
                break;
            case R.id.btn_noline_payfor_offline: // 到账付款
                // Forces offline even if a way was picked earlier, so goPayOrder takes the closing
                // branch.
                payType = 1;
                payfor();
                break;
            case R.id.btn_noline_payfor_online: // 线上付款
                // payType 1 is offline: online pay waits for a chosen way.
                if (payType == 1) {
                    ToastUtils.custom("请选择支付方式");
                    break;
                }
                payfor();
                break;
        }
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getOrderDetail(this, orderId);
    }

    /**
     * Fills the driver and fare views from the order detail and computes finalPrice. avgstar,
     * totalprice and bookprice must be numeric strings, or parsing throws NumberFormatException.
     */
    protected void getOrderDetail(OrderDetailBean bean) {
        OrderDetailBean.OrderDetailEntity entity = bean.getData();
        DriverTel = entity.getDriverinfo().getTel();
        ImageLoader.getInstance()
                .displayImage(
                        entity.getDriverinfo().getImg(),
                        mPicIv,
                        PassagersApplication.getSimpleOptions(
                                R.drawable.icon_login, R.drawable.icon_login));
        mCarnoTv.setText(entity.getCarno());
        mCarNameTv.setText(entity.getDriverinfo().getDrivername());
        mDriverRb.setRating(Float.parseFloat(entity.getDriverinfo()
                .getAvgstar()));
        systemNum.setText(entity.getDriverinfo().getServicecounts());
        driverNum.setText(entity.getDriverinfo().getDriverid());
        // Example: totalprice 120.00 and bookprice 20.00 give 100.0, which needCast shows as
        // "100.0" because a double is concatenated.
        finalPrice = Double.parseDouble(entity.getTotalprice())
                - Double.parseDouble(entity.getBookprice());
        // The per-km price comes from preferences, not from the order, and shows 0.00 when none is
        // stored.
        singleCast.setText(PreferUtils.getString("kmPrice", "0.00"));
        distanceNum.setText(entity.getDistance());
        allCast.setText(entity.getTotalprice());
        someCast.setText(entity.getBookprice());
        needCast.setText(finalPrice + "");
    }

    /**
     * payType is sent as text, so way 5 goes out as "5", and bonusId may be empty when no coupon
     * was chosen.
     */
    private void payfor() {
        ProxyUtils.getHttpProxy().goPayOrder(this, orderId, bonusId,
                payType + "", SessionUtils.getUserId());
    }

    /**
     * Uses paysn and payprice from the server's pay order to start the way chosen in payType.
     */
    protected void goPayOrder(PayOrderBean bean) {
        switch (payType) {
            case 1: // 线下付款
                // Offline payment needs nothing more here, so the screen closes without RESULT_OK
                // and the caller gets the default canceled result.
                finish();
                break;
            case 2: // 微信
                // Only requests a prepay id here; the 微信 payment itself is started in getPrepayId.
                ProxyUtils.getHttpProxy().getPrepayId(this,
                        bean.getData().getPaysn(), bean.getData().getPayprice());
                break;
            case 3: // 支付宝
                OrderInfoBean orderInfo = new OrderInfoBean();
                // 订单金额
                orderInfo.setTotalFee(bean.getData().getPayprice());
                // 订单编号
                orderInfo.setOrderNo(bean.getData().getPaysn());
                // 异步通知回调地址
                orderInfo.setNotify_url("http://203.0.113.10/citytravel/index.php/Admin/app/get_notifyUrl");
                // 订单描述
                orderInfo.setOrderDes("城际打车");
                // AlipayService is given mHandler, where the returned status is checked under
                // SDK_PAY_FLAG.
                AlipayService paService = new AlipayService(this, mHandler);
                paService.pay(orderInfo);
                break;
            case 5: // 余额
                // With no pay password the user is sent to set one, with no request code, so this
                // screen stays open and 余额 payment must be pressed again afterwards.
                if (TextUtils.isEmpty(SessionUtils.getPayPwd())) {
                    IntentUtils.startAtyWithSingleParam(this,
                            MakePayPwdActivity.class, "title", "设置支付密码");
                } else {
                    // Request 100 lets onActivityResult close this screen as paid once
                    // YuEPayActivity returns RESULT_OK.
                    IntentUtils.startAtyForResult(this,
                            YuEPayActivity.class, 100, ParamUtils.build()
                            .put("payPrice", bean.getData().getPayprice())
                            .put("paysn", bean.getData().getPaysn()).create());
                }
                break;
        }
    }

    /**
     * Copies the prepay id and nonce into a WeiXinOrderBean and pays through the msgApi registered
     * in onCreate. This screen only learns the outcome in onResume, through the WXPay preference.
     */
    protected void getPrepayId(WXOrderBean bean) {
        WeiXinOrderBean orderBean = new WeiXinOrderBean();
        orderBean.setPrepay_id(bean.getData().getPrepay_id());
        orderBean.setNonce_str(bean.getData().getNonce_str());
        WeiXinPayService weiXinPaySercice = new WeiXinPayService(this, msgApi);
        weiXinPaySercice.pay(orderBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so backing out of the coupon list keeps the current
        // bonusId and price.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 880:
                    MyCouponBean.MyCouponEntity couponEntity = (MyCouponBean.MyCouponEntity) data
                            .getSerializableExtra("coupon");
                    // Example: a shown total of 120.00, a booking price of 20.00 and a bonusamount
                    // of 10 give a finalPrice of 90.0. data must carry the coupon extra, and
                    // bonusamount must be numeric.
                    bonusId = couponEntity.getBonusid();
                    // Computed from the shown total and booking price, so a second coupon
                    // replaces the first discount.
                    finalPrice = Double.parseDouble(allCast.getText().toString())
                            - Double.parseDouble(someCast.getText().toString())
                            - Double.valueOf(couponEntity.getBonusamount());
                    couponPrice.setText(couponEntity.getBonusamount());
                    needCast.setText(finalPrice + "");
                    break;
                case 100:
                    // The balance was paid in YuEPayActivity, so this screen also ends with
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
