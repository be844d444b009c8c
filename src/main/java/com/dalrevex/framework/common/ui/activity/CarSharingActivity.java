/*
 * Books a shared car ride. It asks the application for a location fix, and a registered receiver
 * turns the location broadcast into the start point, which is then checked against the district's
 * fence polygon. The user picks the start, end, time, rider, remark and passenger count, mostly
 * through child screens that report back by request code into onActivityResult. Whenever both
 * districts are known, isLine queries the line. The protected bean handlers store the line id, the
 * totals and the booking-row visibility, and goOrder submits the order either as a plain proxy
 * call or as a multipart upload when an image or voice path is set. linePrice and bookPrice always
 * hold totals for the count currently shown, so every count change divides by the old count and
 * multiplies by the new one. The receiver is registered in initLocation and unregistered in
 * onDestroy.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.DialogUtils;
import com.dalrevex.framework.common.base.tools.FileUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.TimeUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.OpenLineBean;
import com.dalrevex.framework.common.service.entity.WeiLanBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼车
 *
 */
public class CarSharingActivity extends BaseActivity implements View.OnClickListener {
    // 详情
    private TextView castDetailTv;
    // 在线电话
    private TextView phoneTv;
    // 选择电话
    private TextView choosePhoneTv;
    // 选择时间
    private TextView chooseTimeTv;
    // 起点
    private LinearLayout startLl;
    // 终点
    private LinearLayout endLl;
    // 起点地点
    private TextView startNameTv;
    // 终点地点
    private TextView endNameTv;
    // 人数
    private TextView personNumTv;
    // 备注
    private LinearLayout chooseRemarkLl;
    // 切换起点终点
    private ImageView changeIv;
    // 封装信息发出给服务器
    private Button playBtn;
    // 人数加减
    private ImageView mJiaIv, mJianIv;

    /**
     * City names start empty. startCity is also sent as nowCity for both the start and the end map
     * picks, so the end picker opens on the start city.
     */
    private String startCity = "", endCity = "";
    private String startDistrict = "", endDistrict = "";
    /**
     * Holds the picked time text until getTime rewrites it through TimeUtils. While it is empty,
     * goOrder opens the time dialog instead of ordering.
     */
    private String appointTime = "";

    /**
     * If ridePersonTell is still empty at order time, goOrder fills it with the logged-in user's
     * phone.
     */
    private String ridePersonName = "", ridePersonTell = "";
    /**
     * String flag "0" or "1". The rider screen sets it, and goOrder recomputes it from whether
     * ridePersonTell was empty.
     */
    private String isHelp = "0";
    // 图片和语音的路径
    private String imgPath = "", voicePath = "", desc = "";
    /**
     * String flags taken from the remark screen result and sent unchanged with the order.
     */
    private String isBag = "0", isChildren = "0";
    /**
     * Set from the open-line result and sent as the order's lineId.
     */
    private String lineId = "";
    /**
     * Points are "longitude,latitude" strings, as the receiver builds them. getDistrictWeilan
     * reads index 1 as latitude and index 0 as longitude.
     */
    private String startPoint, endPoint;
    /**
     * Last open-line data received; isOpenLine reads its per-person prices.
     */
    private OpenLineBean.OpenLineEntity entity;
    // 正常价格
    private double linePrice = 0;
    // 预定价格
    private double bookPrice = 0;
    /**
     * "1" when the chosen time is more than 7,260,000 ms (121 minutes) ahead. It decides whether
     * isOpenLine shows the booking-price row.
     */
    private String isAppoint = "0";
    // 显示预定价格layout
    private LinearLayout someCaLl;
    private TextView someCastTv;
    /**
     * Shows the line total; its text is kept equal to linePrice.
     */
    private TextView castTv;
    private MyReceiver myReceiver;
    /**
     * Taken from the rider screen result and forwarded with both kinds of order request.
     */
    private String is_sendsms = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is handed to the base class's onCreateView, not to setContentView directly.
        super.onCreateView(R.layout.activity_carsharing);
    }

    @Override
    protected void findWidgets() {
        castDetailTv = findView(R.id.tv_carsharing_castdetail);
        phoneTv = findView(R.id.edt_carsharing_phone);
        choosePhoneTv = findView(R.id.tv_carsharing_choosephone);
        chooseTimeTv = findView(R.id.tv_carsharing_choosetime);
        startLl = findView(R.id.ll_carsharing_start);
        endLl = findView(R.id.ll_carsharing_end);
        startNameTv = findView(R.id.tv_carsharing_startname);
        endNameTv = findView(R.id.tv_carsharing_endname);
        personNumTv = findView(R.id.tv_carsharing_personnum);
        chooseRemarkLl = findView(R.id.ll_carsharing_chooseremark);
        changeIv = findView(R.id.iv_carsharing_change);
        playBtn = findView(R.id.btn_carsharing_sure);
        castTv = findView(R.id.tv_carsharing_cast);
        someCaLl = findView(R.id.ll_carsharing_somecast);
        someCastTv = findView(R.id.tv_carsharing_somecast);
        mJiaIv = findView(R.id.iv_carsharing_jia);
        mJianIv = findView(R.id.iv_carsharing_jian);
    }

    /**
     * Exposes the current booking flag ("1" or "0") as computed in getTime.
     */
    public String getIsAppoint() {
        return isAppoint;
    }

    @Override
    protected void initComponent() {
        // Placeholder text that stays until the location broadcast arrives in MyReceiver.
        startNameTv.setText("正在获取当前位置...");
        endNameTv.setText("请选择下车地点");
        // Prefills the contact field with the session phone; rider picks and login results
        // overwrite it later.
        phoneTv.setText(SessionUtils.getUserPhone());
        initLocation();
    }

    private void initLocation() {
        // 定位
        ((PassagersApplication) getApplication()).requestLocation();
        // Only the application's update action is listened for, so the receiver handles just the
        // location results.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PassagersApplication.RECIVER_UPDATA);
        myReceiver = new MyReceiver();
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, filter);
        }
    }

    @Override
    protected void initListener() {
        choosePhoneTv.setOnClickListener(this);
        chooseTimeTv.setOnClickListener(this);
        startLl.setOnClickListener(this);
        endLl.setOnClickListener(this);
        chooseRemarkLl.setOnClickListener(this);
        changeIv.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        mJiaIv.setOnClickListener(this);
        mJianIv.setOnClickListener(this);
        castDetailTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Every listener set in initListener routes
        // here.
        switch (v.getId()) {
            // 详情
            case R.id.tv_carsharing_castdetail:
                // Opens the fee-detail web page, whose URL is SERVER_URL plus "getJiFee".
                IntentUtils.startAtyWithParams(
                        this,
                        WebProtocolActivity.class,
                        ParamUtils.build().put("title", "资费详情")
                                .put("url",
                                        Constant.SERVER_URL + "getJiFee")
                                .create());
                break;
            case R.id.tv_carsharing_choosephone:
                // Not logged in opens login with code 101. Logged in without a phone opens the
                // phone-binding screen, which returns no result here. Otherwise the rider picker
                // opens with code 803.
                if (!SessionUtils.isLogin()) {
                    IntentUtils.startAtyForResult(this, LoginActivity.class,
                            101);
                } else {
                    // 判断当前手机号是否绑定
                    if (SessionUtils.getUserPhone().isEmpty()) {
                        // 绑定手机号
                        IntentUtils.startAty(this, CallYouActivity.class);
                    } else {
                        IntentUtils.startAtyForResult(this,
                                ChooseRiderActivity.class, 803);
                    }
                }
                break;
            case R.id.tv_carsharing_choosetime:
                DialogUtils.initShowTimeChooseDialog(this);
                break;
            case R.id.ll_carsharing_start:
                // The start picker uses code 801 with isStart "1", and the end picker below uses
                // 802 with isStart "2". Both pass startCity as nowCity.
                IntentUtils
                        .startAtyForResult(
                                this,
                                CircleMapActivity.class,
                                801,
                                ParamUtils.build().put("nowCity", startCity)
                                        .put("from", "map").put("isStart", "1")
                                        .create());
                break;
            case R.id.ll_carsharing_end:
                IntentUtils
                        .startAtyForResult(
                                this,
                                CircleMapActivity.class,
                                802,
                                ParamUtils.build().put("nowCity", startCity)
                                        .put("from", "map").put("isStart", "2")
                                        .create());
                break;
            // 减人数
            case R.id.iv_carsharing_jian:
                // The total is first turned back into a per-person price, the count is lowered
                // with a floor of 1, and the total is then scaled up again. Example: count 3 with
                // linePrice 90 gives 30 per person, then count 2 and a total of 60. At count 1 the
                // count stays 1 and the totals are unchanged.
                int jianE = Integer
                        .parseInt(personNumTv.getText().toString());
                linePrice = linePrice / jianE;
                bookPrice = bookPrice / jianE;
                if (jianE > 1) {
                    jianE = jianE - 1;
                }
                linePrice = linePrice * jianE;
                bookPrice = bookPrice * jianE;
                castTv.setText(linePrice + "");
                someCastTv.setText(bookPrice + "");
                personNumTv.setText(jianE + "");
                break;
            // 加人数
            case R.id.iv_carsharing_jia:
                // Same rescaling as the decrement, capped at 7. Example: count 2 with linePrice 60
                // gives 30 per person, then count 3 and a total of 90. At 7 nothing changes.
                int jiaE = Integer
                        .parseInt(personNumTv.getText().toString());
                linePrice = linePrice / jiaE;
                bookPrice = bookPrice / jiaE;
                if (jiaE < 7) {
                    jiaE = jiaE + 1;
                }
                linePrice = linePrice * jiaE;
                bookPrice = bookPrice * jiaE;
                castTv.setText(linePrice + "");
                someCastTv.setText(bookPrice + "");
                personNumTv.setText(jiaE + "");
                break;
            // 跳转备注
            case R.id.ll_carsharing_chooseremark:
                // Opens the remark screen with code 804; its image, voice, text and flags come
                // back in onActivityResult.
                IntentUtils.startAtyForResult(this, PersonSaidActivity.class,
                        804);
                break;
            // 确认价格,下单
            case R.id.btn_carsharing_sure:
                // While SessionUtils.getIsTishi() is empty, the tip dialog is shown and no order
                // is placed.
                if (TextUtils.isEmpty(SessionUtils.getIsTishi())) {
                    DialogUtils.initShowTishiDialog(this);
                } else {
                    goOrder();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取预定的正确时间
     *
     * @param time
     */
    public void getTime(String time) {
        // The raw text is displayed first. Its first two characters pick the day, and its last
        // five characters are taken as the clock time, for example "14:30".
        appointTime = time;
        chooseTimeTv.setText(appointTime);
        String s;
        // 当前时间加上当天预订时间
        if (appointTime.substring(0, 2).equals("今天")) {
            // Today's date formatted as year, month and day, followed by the clock part, gives a
            // full date-time string for TimeUtils to parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            long t = c.getTimeInMillis();
            Date d = new Date(t);
            s = sdf.format(d)
                    + appointTime.substring(appointTime.length() - 5,
                    appointTime.length());
            // 明天的预订时间
        } else if (appointTime.substring(0, 2).equals("明天")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            // Tomorrow is now plus 86,400,000 ms before formatting; only the date part of the
            // result is used.
            long t = c.getTimeInMillis() + 60 * 60 * 24 * 1000;
            Date d = new Date(t);
            s = sdf.format(d)
                    + appointTime.substring(appointTime.length() - 5,
                    appointTime.length());
            // 后天预订时间
        } else if (appointTime.substring(0, 2).equals("后天")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            // The day after tomorrow adds 172,800,000 ms. The product still fits in an int.
            long t = c.getTimeInMillis() + 60 * 60 * 24 * 1000 * 2;
            Date d = new Date(t);
            s = sdf.format(d)
                    + appointTime.substring(appointTime.length() - 5,
                    appointTime.length());
        } else {
            // Any other text must begin with a six-character month-day part, and only the current
            // year is prefixed to it. During December, a month that does not start with "12" gets
            // next year. Example: in December, "01月05日 08:00" becomes next year's year + "01月05日"
            // + "08:00".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
            Calendar c = Calendar.getInstance();
            if (c.get(Calendar.MONTH) == Calendar.DECEMBER
                    && !appointTime.substring(0, 2).equals("12")) {
                c.add(Calendar.YEAR, 1);
            }
            long t = c.getTimeInMillis();
            Date d = new Date(t);
            s = sdf.format(d)
                    + appointTime.substring(0, 6)
                    + appointTime.substring(appointTime.length() - 5,
                    appointTime.length());
        }
        // The parsed time minus now decides the booking flag. A pick 3 hours ahead gives
        // 10,800,000 > 7,260,000, so isAppoint becomes "1".
        if (TimeUtils.getCurrentDateForString(s)
                - System.currentTimeMillis() > 7260000) {
            isAppoint = "1";
        } else {
            isAppoint = "0";
        }
        // appointTime is replaced by TimeUtils' schedule format of the parsed millis; this is the
        // value sent as goTime.
        appointTime = TimeUtils.getScheduleTimeforStringOnce(""
                + TimeUtils.getCurrentDateForString(s));
        // The line is re-queried only when an end district exists, so that isOpenLine can refresh
        // the booking-row visibility for the new flag.
        if (!endDistrict.isEmpty()) {
            isLine();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing. Note that getStringExtra returns null for any
        // missing key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 绑定手机号
                case 101:
                    // After login the contact field is refreshed from the session phone.
                    phoneTv.setText(SessionUtils.getUserPhone());
                    break;
                // 选择出发地点
                case 801:
                    // The district comes from the extra spelled "ditrictName", and the point from
                    // "startPoint". The line is queried only if the end is already chosen.
                    startCity = data.getStringExtra("cityName");
                    startDistrict = data.getStringExtra("ditrictName");
                    startNameTv.setText(data.getStringExtra("countyName"));
                    startPoint = data.getStringExtra("startPoint");
                    if (!TextUtils.isEmpty(endDistrict)) {
                        isLine();
                    }
                    break;
                // 选择目的地点
                case 802:
                    // The end result also reads the "startPoint" extra into endPoint. The line is
                    // always queried here, even if the start district is still empty.
                    endCity = data.getStringExtra("cityName");
                    endDistrict = data.getStringExtra("ditrictName");
                    endNameTv.setText(data.getStringExtra("countyName"));
                    endPoint = data.getStringExtra("startPoint");
                    isLine();
                    break;
                // 从联系人中获取
                case 803:
                    // Stores the picked rider and the sms flag; the contact field then shows the
                    // rider's phone.
                    ridePersonName = data.getStringExtra("ridePersonName");
                    ridePersonTell = data.getStringExtra("ridePersonTell");
                    isHelp = data.getStringExtra("isHelp");
                    is_sendsms = data.getStringExtra("is_sendsms");
                    phoneTv.setText(ridePersonTell);
                    break;
                // 备注
                case 804:
                    // Stores the remark screen's paths, text and flags. goOrder chooses the upload
                    // path by whether imgPath or voicePath is non-empty.
                    imgPath = data.getStringExtra("imgPath");
                    voicePath = data.getStringExtra("voicePath");
                    desc = data.getStringExtra("desc");
                    isChildren = data.getStringExtra("isChildren");
                    isBag = data.getStringExtra("isBag");
                    break;
                // 选择乘车人数
                case 805:
                    // The totals are per the count shown so far, then scaled to the picked count.
                    int shown = Integer.parseInt(personNumTv.getText().toString());
                    // Example: shown count 2, linePrice 80, picked "4" gives 40 per person, then
                    // 160.
                    int jia = Integer.parseInt(data
                            .getStringExtra("num"));
                    personNumTv.setText(jia + "");

                    linePrice = linePrice / shown;
                    bookPrice = bookPrice / shown;
                    linePrice = linePrice * jia;
                    bookPrice = bookPrice * jia;
                    castTv.setText(linePrice + "");
                    someCastTv.setText(bookPrice + "");
                    break;
            }
        }
    }

    private void isLine() {
        // Sends the start and end districts to the proxy's open-line query.
        ProxyUtils.getHttpProxy()
                .isOpenLine(this, startDistrict, endDistrict);
    }

    protected void isOpenLine(OpenLineBean bean) {
        entity = bean.getData();
        lineId = bean.getData().getLineid();
        // The line total is count times the per-person line price, for example 2 × 35 = 70.
        // bookPrice is scaled the same way for later count changes.
        castTv.setText((Integer.parseInt(personNumTv.getText().toString()) * entity
                .getLineprice()) + "");
        linePrice = Integer.parseInt(personNumTv.getText().toString())
                * bean.getData().getLineprice();
        bookPrice = Integer.parseInt(personNumTv.getText().toString())
                * bean.getData().getBookprice();
        // The booking-price row is visible only when the current time pick is more than 121
        // minutes ahead.
        if (isAppoint.equals("1")) {
            someCaLl.setVisibility(View.VISIBLE);
            someCastTv.setText(Integer.parseInt(personNumTv.getText()
                    .toString()) * entity.getBookprice() + "");
        } else {
            someCaLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Error code 0 clears both ends and the displayed total; the user then has to pick the
        // start and end again.
        super.showErrorMessage(errorCode, errorMessage);
        if (errorCode == 0) {
            ToastUtils.custom("当前线路尚未开通，请重新选择起点和终点！");
            startNameTv.setText("请选择上车地点");
            endNameTv.setText("请选择下车地点");
            endCity = "";
            endDistrict = "";
            endPoint = "";
            startCity = "";
            startDistrict = "";
            startPoint = "";
            someCaLl.setVisibility(View.GONE);
            castTv.setText("00.00");
        }
    }

    /**
     * 下单
     */
    public void goOrder() {
        // 判断当前用户是否登录,未登录时跳转至登录界面
        if (!SessionUtils.isLogin()) {
            IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
            // 已登录判断是否绑定手机号
        } else {
            // 判断当前手机号是否绑定
            if (SessionUtils.getUserPhone().isEmpty()) {
                IntentUtils.startAty(this, CallYouActivity.class);
            } else {
                if (TextUtils.isEmpty(appointTime)) {
                    DialogUtils.initShowTimeChooseDialog(this);
                } else if (TextUtils.isEmpty(startDistrict)) {
                    IntentUtils.startAtyForResult(this, CircleMapActivity.class,
                            801, ParamUtils.build().put("nowCity", startCity)
                                    .put("from", "map").put("isStart", "1")
                                    .create());
                } else if (TextUtils.isEmpty(endDistrict)) {
                    IntentUtils.startAtyForResult(this, CircleMapActivity.class,
                            802, ParamUtils.build().put("nowCity", startCity)
                                    .put("from", "map").put("isStart", "2")
                                    .create());
                } else {
                    String personNum = personNumTv.getText()
                            .toString();
                    // A count of "0" opens the count picker (code 805) instead of ordering.
                    if (personNum.equals("0")) {
                        IntentUtils.startAtyForResult(this,
                                PanelPersonNumActivity.class, 805);
                    } else {
                        // Without a picked rider, the user orders for themselves with isHelp "0";
                        // otherwise isHelp is "1".
                        if (TextUtils.isEmpty(ridePersonTell)) {
                            ridePersonTell = SessionUtils
                                    .getUserPhone();
                            isHelp = "0";
                        } else {
                            isHelp = "1";
                        }
                        // 判断当前语音和图片是否存在,只要有一个存在就不走前者
                        if (TextUtils.isEmpty(imgPath)
                                && TextUtils.isEmpty(voicePath)) {
                            // With neither image nor voice, the plain proxy call is used. Two
                            // empty strings take the place of the media, order source is "2", and
                            // appointTime is sent in its rewritten schedule format.
                            ProxyUtils
                                    .getHttpProxy()
                                    .carpooling(
                                            this,
                                            SessionUtils.getUserId(),
                                            ridePersonTell,
                                            ridePersonName,
                                            startNameTv.getText()
                                                    .toString(),
                                            startPoint,
                                            endNameTv.getText()
                                                    .toString(),
                                            endPoint,
                                            personNumTv.getText()
                                                    .toString(),
                                            isHelp,
                                            SessionUtils.getUserPhone(),
                                            lineId, startCity, startDistrict,
                                            "", "", desc, isBag, isChildren,
                                            "2", appointTime, is_sendsms);
                        } else {
                            // 语音图片下单
                            try {
                                // The multipart request has to be built by hand because files are
                                // attached. RequestParams.put with a File throws
                                // FileNotFoundException when the path is missing, and that case
                                // shows a failure toast.
                                RequestParams params = new RequestParams();
                                String user_id = SessionUtils.getUserId();
                                String phone = ridePersonTell;
                                String realName = ridePersonName;
                                String startName = startNameTv.getText()
                                        .toString();
                                String startPo = startPoint;
                                String endName = endNameTv.getText()
                                        .toString();
                                String endPo = endPoint;
                                String personNumber = personNumTv.getText()
                                        .toString();
                                String edtHelpBookPhone = SessionUtils
                                        .getUserPhone();
                                String carpoolingId = lineId;
                                File imgFile = null;
                                File voiceFile = null;
                                String city = startCity;
                                String district = startDistrict;
                                // Null paths become "", so the emptiness checks below see only
                                // strings.
                                imgPath = TextUtils.isEmpty(imgPath) ? ""
                                        : imgPath;
                                voicePath = TextUtils.isEmpty(voicePath) ? ""
                                        : voicePath;
                                params.put("user_id", user_id);
                                params.put("phone", phone);
                                params.put("realname", realName);
                                params.put("startName", startName);
                                params.put("startPoint", startPo);
                                params.put("endName", endName);
                                params.put("endPoint", endPo);
                                params.put("personNumber", personNumber);
                                params.put("isHelp", isHelp);
                                params.put("helpBookPhone", edtHelpBookPhone);
                                params.put("lineId", carpoolingId);
                                params.put("city", city);
                                params.put("district", district);
                                // A missing image or voice is still sent as an empty string field,
                                // so the request always carries both keys.
                                if (TextUtils.isEmpty(imgPath)) {
                                    params.put("img", "");
                                } else {
                                    imgFile = new File(imgPath);
                                    params.put("img", imgFile);
                                }
                                if (TextUtils.isEmpty(voicePath)) {
                                    params.put("voice", "");
                                } else {
                                    voiceFile = new File(voicePath);
                                    params.put("voice", voiceFile);
                                }
                                params.put("goTime", appointTime);
                                params.put("is_sendsms", is_sendsms);
                                params.put("desc", desc);
                                params.put("isBag", isBag);
                                params.put("isChildren", isChildren);
                                // 订单来源
                                params.put("orderSource", "2");
                                // Posts the params to SERVER_URL plus "carpooling", passing 821
                                // and this activity along with them.
                                FileUtils
                                        .directDriver(
                                                Constant.SERVER_URL + "carpooling",
                                                params, 821, this);
                            } catch (FileNotFoundException e) {
                                ToastUtils.custom("上传失败");
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.custom(e.getMessage());
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 下单成功
     */
    protected void goNowTravel(InfoBean bean) {
        // After the toast, the rider is saved to the per-user history (named "匿名" when no name was
        // picked). The unfinished-order screen then opens with the returned order id, and this
        // screen finishes.
        ToastUtils.custom("叫车成功，请等待司机电话");
        saveJson(TextUtils.isEmpty(ridePersonName) ? "匿名" : ridePersonName,
                ridePersonTell);
        IntentUtils.startAtyForResult(this,
                UnfinishOrderActivity.class, 821, ParamUtils.build()
                .put("orderId", bean.getData()).create());
        finish();
    }

    @SuppressLint("NewApi")
    private void saveJson(String name, String phone) {
        try {
            JSONArray array;
            // No stored value for this phone starts a fresh array.
            if (TextUtils.isEmpty(PreferUtils.getString(
                    SessionUtils.getUserPhone(), ""))) {
                array = new JSONArray();
            } else {
                array = new JSONArray(PreferUtils.getString(
                        SessionUtils.getUserPhone(), ""));
            }

            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("number", phone);

            if (array.length() > 0) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = new JSONObject(array.get(i)
                            .toString());
                    String num = jsonObject.getString("number");
                    if (num.equals(phone)) {
                        array.remove(i);
                    }
                }

            }
            array.put(object);
            PreferUtils.put(SessionUtils.getUserPhone(),
                    array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断点是否在多边形内
     *
     * @param point
     * @param APoints
     * @return
     */
    public static boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) {
            LatLng p1 = APoints.get(i);
            // The modulo joins the last vertex back to the first, closing the polygon.
            LatLng p2 = APoints.get((i + 1) % APoints.size());
            // 求解 y=p.y 与 p1p2 的交点
            if (p1.longitude == p2.longitude)// p1p2 与 y=p0.y平行
                continue;
            if (point.longitude < Math.min(p1.longitude, p2.longitude))// 交点在p1p2延长线上
                continue;
            if (point.longitude >= Math.max(p1.longitude, p2.longitude))// 交点在p1p2延长线上
                continue;
            // 求交点的 X 坐标
            double x = (point.longitude - p1.longitude)
                    * (p2.latitude - p1.latitude)
                    / (p2.longitude - p1.longitude) + p1.latitude;
            if (x > point.latitude)
                nCross++; // 只统计单边交点
        }
        // 单边交点为偶数，点在多边形之外
        if (nCross % 2 == 1) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initLocation; without it the receiver would outlive the
        // activity.
        unregisterReceiver(myReceiver);
    }

    // 得到当前地址的围栏信息
    protected void getDistrictWeilan(WeiLanBean bean) {
        // The fence string lists vertices separated by "-", each as "longitude,latitude", and they
        // are turned into LatLng(lat, lon). An empty fence skips the check, so the start is kept.
        String weilan = bean.getData().getWeilan();
        if (!TextUtils.isEmpty(weilan)) {
            String[] strs = weilan.split("-");
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (int i = 0; i < strs.length; i++) {
                LatLng latLng = new LatLng(Double.parseDouble(strs[i]
                        .split(",")[1]), Double.parseDouble(strs[i].split(",")[0]));
                latLngs.add(latLng);
            }
            // startPoint is split the same way. A point outside the fence clears the start city
            // and district, so goOrder will ask for the start again.
            boolean isIn = PtInPolygon(new LatLng(Double.parseDouble(startPoint
                    .split(",")[1]), Double.parseDouble(startPoint.split(",")[0])),
                    latLngs);
            if (!isIn) {
                ToastUtils.custom("当前位置不在服务器范围内，请手动选择起点位置");
                startCity = "";
                startDistrict = "";
                startNameTv.setText("请选择出发地点");
            }
        }
    }

    /**
     * 获取定位的信息,得到起点位置
     */
    class MyReceiver extends BroadcastReceiver {

        /**
         * Builds startPoint as "long,lat", or as "" when no longitude came in. An empty point
         * clears the start and asks for a manual pick. Otherwise the district fence is requested
         * to confirm the point is served.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 当前城市
            startCity = intent.getStringExtra("locationCity");
            // 当前位置
            String startAddress = intent.getStringExtra("locationAddress");
            // 当前位置经纬度
            startPoint = TextUtils.isEmpty(intent.getStringExtra("locationlong")) ? "" : intent.getStringExtra("locationlong") + ","
                    + intent.getStringExtra("locationlat");
            // 当前定位区县
            startDistrict = intent.getStringExtra("locationDistrict");
            startNameTv.setText(startAddress);
            if (startPoint.equals("")) {
                ToastUtils.custom("定位失败，请手动选择起点位置");
                startCity = "";
                startDistrict = "";
                startNameTv.setText("请选择出发地点");
            } else {
                // 看当前地址是否在服务器范围内
                ProxyUtils.getHttpProxy().getDistrictWeilan(
                        CarSharingActivity.this, startCity, startDistrict);
            }
        }
    }

}
