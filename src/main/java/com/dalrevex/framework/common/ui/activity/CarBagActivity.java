/*
 * Collects a chartered-car booking: start point, departure time, a day count in half-day steps, a
 * 4-seat or 7-seat option, rider, and remarks with optional image and voice files. Prices per day
 * come from stored preferences, and totals are recomputed whenever the day count or seat option
 * changes. On start, a location request is made and a receiver fills the start fields, then a
 * service-area fence check may clear them again. onClick and onActivityResult write the shared
 * string fields, and goOrder checks them in a fixed order before sending the order as a plain
 * request or as a multipart upload. On success, chartered saves the rider as a contact and opens
 * the unfinished-order screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class CarBagActivity extends BaseActivity implements View.OnClickListener {
    private TextView castDetailTv, phoneTv, choosePhoneTv, chooseTimeTv, startNameTv, mDayNumTv, castTv, someCastTv;
    private Button playBtn;
    private LinearLayout startLl, chooseRemarkLl, someCaLl, appointLl, paymentLl;
    /**
     * Order state kept as strings; an empty string means not chosen yet, and goOrder relies on
     * this for appointTime and startDistrict.
     */
    private String startCity = "", startDistrict = "", startPoint = "", appointTime = "",
            ridePersonName = "", ridePersonTell = "", isHelp = "0", imgPath = "", voicePath = "",
            desc = "", isBag = "0", isChildren = "0", lineId = "";
    /**
     * Daily prices: linePrice and bookPrice serve the 4-seat option, the fields ending in 7 serve
     * the 7-seat option; bookPrice is shown only for advance bookings.
     */
    private double linePrice = 0, bookPrice = 0,linePrice7 = 0, bookPrice7 = 0;
    private MyReceiver myReceiver;
    private ImageView mJiaIv, mJianIv;
    private TextView appointTv, appointCastTv, paymentTv, paymentCastTv;
    /**
     * personNum is either "4" or "7" and picks which price pair every total uses; is_sendsms is
     * replaced by the rider chooser's result.
     */
    private String is_sendsms = "0", personNum = "4";
    /**
     * "1" when the chosen departure is more than 121 minutes away, set in getTime; "0" otherwise
     * or before any time is chosen.
     */
    private String isAppoint = "0";

    /**
     * Returns the flag last written by getTime.
     */
    public String getIsAppoint() {
        return isAppoint;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_carbag);
    }

    @Override
    protected void findWidgets() {
        castDetailTv = findView(R.id.tv_carbag_castdetail);
        phoneTv = findView(R.id.edt_carbag_phone);
        choosePhoneTv = findView(R.id.tv_carbag_choosephone);
        chooseTimeTv = findView(R.id.tv_carbag_choosetime);
        startLl = findView(R.id.ll_carbag_start);
        startNameTv = findView(R.id.tv_carbag_startname);
        mDayNumTv = findView(R.id.tv_carbag_daynum);
        chooseRemarkLl = findView(R.id.ll_carbag_chooseremark);
        playBtn = findView(R.id.btn_carbag_sure);
        castTv = findView(R.id.tv_carbag_cast);
        someCaLl = findView(R.id.ll_carbag_somecast);
        someCastTv = findView(R.id.tv_carbag_somecast);
        mJiaIv = findView(R.id.iv_carbag_jia);
        mJianIv = findView(R.id.iv_carbag_jian);

        appointLl = findView(R.id.ll_carbag_appoint);
        paymentLl = findView(R.id.ll_carbag_payment);
        appointTv = findView(R.id.tv_carbag_appointtext);
        appointCastTv = findView(R.id.tv_carbag_appointcast);
        paymentTv = findView(R.id.tv_carbag_paymenttext);
        paymentCastTv = findView(R.id.tv_carbag_paymentcast);
    }

    @Override
    protected void initComponent() {
        startNameTv.setText("正在获取当前位置...");

        // 获取线路价格
        linePrice = Double.parseDouble(PreferUtils.getString("allDayPrice", ""));
        bookPrice = Double.parseDouble(PreferUtils.getString("bookDayPrice", ""));
        linePrice7 = Double.parseDouble(PreferUtils.getString("allDayPrice7", ""));
        bookPrice7 = Double.parseDouble(PreferUtils.getString("bookDayPrice7", ""));
        // The two option tiles show the per-day price of the 4-seat and 7-seat choices.
        appointCastTv.setText(linePrice + "");
        paymentCastTv.setText(linePrice7 + "");

        // Initial totals use the 4-seat prices because personNum starts as "4"; the day count is
        // read from the label text, e.g. a price of 300 and "1.0" days gives "300.0".
        castTv.setText(linePrice * Double.parseDouble(mDayNumTv.getText().toString()) + "");
        someCastTv.setText(bookPrice * Double.parseDouble(mDayNumTv.getText().toString()) + "");
        phoneTv.setText(SessionUtils.getUserPhone());
        // The advance-booking total stays hidden until getTime decides the departure is far enough
        // ahead.
        someCaLl.setVisibility(View.GONE);

        phoneTv.setText(SessionUtils.getUserPhone());
        // Location is requested last, after the placeholder text is set, because the receiver
        // overwrites startNameTv when a result arrives.
        initLocation();
    }

    private void initLocation() {
        ((PassagersApplication) getApplication()).requestLocation();

        // The receiver stays registered for the activity's lifetime and is removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        // 定义一个IntentFilter对象，设置接收广播的类型
        intentFilter.addAction(PassagersApplication.RECIVER_UPDATA);// 接收位置更新的广播
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);// 注册广播接收器
    }

    /********************************************************************************************
     ** @请求结果回显
     ********************************************************************************************/
    /**
     * 检查当前位置是否在服务区域围栏内
     *
     * @param bean
     */
    protected void getDistrictWeilan(WeiLanBean bean) {
        // The fence is a "-"-separated list of "longitude,latitude" pairs, so index 1 becomes
        // latitude; e.g. "116.3,39.9-116.4,39.9-116.4,40.0" yields a triangle of three vertices.
        // An empty fence skips the check.
        String weilan = bean.getData().getWeilan();
        if (!TextUtils.isEmpty(weilan)) {
            String[] strs = weilan.split("-");
            List<LatLng> latLngs = new ArrayList<>();
            for (int i = 0; i < strs.length; i++) {
                LatLng latLng = new LatLng(Double.parseDouble(strs[i].split(",")[1]),
                        Double.parseDouble(strs[i].split(",")[0]));
                latLngs.add(latLng);
            }
            // The current position is read from the stored locationlat and locationlong values.
            // Clearing startDistrict makes goOrder open the map picker instead of sending.
            if (!PtInPolygon(new LatLng(Double.parseDouble(PreferUtils.getString("locationlat", "")),
                    Double.parseDouble(PreferUtils.getString("locationlong", ""))), latLngs)) {
                ToastUtils.custom("当前位置不在服务器范围内，请手动选择起点位置");
                startCity = "";
                startDistrict = "";
                startNameTv.setText("请选择出发地点");
            }
        }

    }


    /********************************************************************************************
     ** @listener function
     ********************************************************************************************/
    @Override
    protected void initListener() {
        // Every clickable view routes to the single onClick below.
        castDetailTv.setOnClickListener(this);
        appointLl.setOnClickListener(this);
        paymentLl.setOnClickListener(this);
        choosePhoneTv.setOnClickListener(this);
        chooseTimeTv.setOnClickListener(this);
        startLl.setOnClickListener(this);
        chooseRemarkLl.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        mJiaIv.setOnClickListener(this);
        mJianIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_carbag_castdetail:
                // Opens the fee-detail page in the web screen with a title and the server URL.
                IntentUtils.startAtyWithParams(
                        this,
                        WebProtocolActivity.class,
                        ParamUtils.build().put("title", "资费详情")
                                .put("url", Constant.SERVER_URL + "getJiFee").create());
                break;
            case R.id.tv_carbag_choosephone:
                // Phone choice needs a login first (result 101), then a stored phone; only then
                // does the rider chooser open with request 803, whose result fills the rider
                // fields.
                if (!SessionUtils.isLogin()) {
                    IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
                } else if (SessionUtils.getUserPhone().isEmpty()) {
                    IntentUtils.startAty(this, CallYouActivity.class);
                } else {
                    IntentUtils.startAtyForResult(this, ChooseRiderActivity.class, 803);
                }
                break;
            case R.id.tv_carbag_choosetime:
                DialogUtils.initShowTimeChooseDialog(this);
                break;
            case R.id.ll_carbag_start:
                // Start picker with request 801, seeded with the current city; its result sets all
                // start fields.
                IntentUtils.startAtyForResult(
                        this,
                        CircleMapActivity.class,
                        801,
                        ParamUtils.build().put("nowCity", startCity).put("from", "map").put("isStart", "1")
                                .create());
                break;
            case R.id.iv_carbag_jian:
                // Minus steps the day count down by 0.5 with a floor of 0.5: "1.0" becomes 0.5,
                // and "0.5" stays 0.5. Both totals are then recomputed with the selected seat
                // option's prices.
                double days = Double.parseDouble(mDayNumTv.getText().toString());
                if (days > 0.5) {
                    days = days - 0.5;
                }
                if (personNum.equals("4")) {
                    castTv.setText(linePrice * days + "");
                    someCastTv.setText(bookPrice * days + "");
                } else if (personNum.equals("7")) {
                    castTv.setText(linePrice7 * days + "");
                    someCastTv.setText(bookPrice7 * days + "");
                }

                mDayNumTv.setText(days + "");
                break;
            case R.id.iv_carbag_jia:
                double days1 = Double.parseDouble(mDayNumTv.getText().toString());
                // Plus steps the day count up by 0.5 with a ceiling of 15: 14.5 becomes 15.0, and
                // 15.0 stays. The new value is written back as a double string such as "15.0".
                if (days1 < 15) {
                    days1 = days1 + 0.5;
                }
                if (personNum.equals("4")) {
                    castTv.setText(linePrice * days1 + "");
                    someCastTv.setText(bookPrice * days1 + "");
                } else if (personNum.equals("7")) {
                    castTv.setText(linePrice7 * days1 + "");
                    someCastTv.setText(bookPrice7 * days1 + "");
                }
                mDayNumTv.setText(days1 + "");
                break;
            case R.id.ll_carbag_appoint:
                // Selects the 4-seat tile by swapping backgrounds and text colours with the other
                // tile, then recomputes both totals with the 4-seat prices; the advance total's
                // visibility is left as getTime set it.
                appointLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_linedetail_choose));
                appointTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.white));
                appointCastTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.white));
                paymentLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_linedetail_unchoose));
                paymentTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.black));
                paymentCastTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.black));
                personNum = "4";
                castTv.setText(linePrice * Double.parseDouble(mDayNumTv.getText().toString()) + "");
                someCastTv.setText(bookPrice * Double.parseDouble(mDayNumTv.getText().toString()) + "");
                break;
            case R.id.ll_carbag_payment:
                // Mirror of the case above for the 7-seat option.
                appointLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_linedetail_unchoose));
                appointTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.black));
                appointCastTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.black));
                paymentLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_linedetail_choose));
                paymentTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.white));
                paymentCastTv.setTextColor(getResources().getColor(com.umeng.socailshare.R.color.white));
                personNum = "7";
                castTv.setText(linePrice7 * Double.parseDouble(mDayNumTv.getText().toString()) + "");
                someCastTv.setText(bookPrice7 * Double.parseDouble(mDayNumTv.getText().toString()) + "");
                break;
            case R.id.ll_carbag_chooseremark:
                // Remarks screen with request 804, returning image, voice, description and the bag
                // and children flags.
                IntentUtils.startAtyForResult(this, PersonSaidActivity.class, 804);
                break;
            case R.id.btn_carbag_sure:
                // While no tip flag is stored for the session, a tip dialog is shown instead of
                // submitting.
                if(TextUtils.isEmpty(SessionUtils.getIsTishi())) {
                    DialogUtils.initShowTishiDialog(this);
                }else {
                    goOrder();
                }

                break;
            default:
                break;

        }
    }

    /**
     * 获取时间的标志
     */
    public void getTime(String time) {
        // time is expected to start with 今天, 明天 or 后天, or with a six-character month-day text such
        // as "01月05日", and to end with a five-character time part.
        appointTime = time;
        chooseTimeTv.setText(appointTime);
        String s = "";
        if (appointTime.substring(0, 2).equals("今天")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            long t = c.getTimeInMillis();
            Date d = new Date(t);
            s = sdf.format(d) + appointTime.substring(appointTime.length() - 5, appointTime.length());
        } else if (appointTime.substring(0, 2).equals("明天")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            // Tomorrow and the day after add 86,400,000 and 172,800,000 ms; both fit in an int
            // before widening to long.
            long t = c.getTimeInMillis() + 1000 * 60 * 60 * 24;
            Date d = new Date(t);
            s = sdf.format(d) + appointTime.substring(appointTime.length() - 5, appointTime.length());
        } else if (appointTime.substring(0, 2).equals("后天")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            Calendar c = Calendar.getInstance();
            long t = c.getTimeInMillis() + 2 * 1000 * 60 * 60 * 24;
            Date d = new Date(t);
            s = sdf.format(d) + appointTime.substring(appointTime.length() - 5, appointTime.length());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
            Calendar c = Calendar.getInstance();
            // In December, a chosen month other than "12" belongs to next year; e.g. "01月05日
            // 08:30" chosen in December gets the following year.
            if (c.get(Calendar.MONTH) == Calendar.DECEMBER && !appointTime.substring(0, 2).equals("12")) {
                c.add(Calendar.YEAR, 1);
            }
            long t = c.getTimeInMillis();
            Date d = new Date(t);
            s = sdf.format(d) + appointTime.substring(0, 6)
                    + appointTime.substring(appointTime.length() - 5, appointTime.length());
        }
        // 出发时间距现在超过2小时1分钟视为预约
        if (TimeUtils.getCurrentDateForString(s) - System.currentTimeMillis() > 7260000L) {
            isAppoint = "1";

            someCaLl.setVisibility(View.VISIBLE);
            if(personNum.equals("4")) {
                someCastTv.setText(Double.parseDouble(mDayNumTv.getText().toString()) * bookPrice + "");
            }else if(personNum.equals("7")) {
                someCastTv.setText(Double.parseDouble(mDayNumTv.getText().toString()) * bookPrice7 + "");
            }


        } else {
            isAppoint = "0";
            someCaLl.setVisibility(View.GONE);
        }
        // appointTime is replaced by TimeUtils' formatting of the epoch-millisecond value, and
        // goOrder sends this form as goTime.
        appointTime = TimeUtils.getScheduleTimeforStringOnce(TimeUtils.getCurrentDateForString(s) + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results change state; a cancelled screen leaves the earlier choices untouched.
        // data is read without a null check.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 801:
                    // A non-empty district from the picker lets goOrder get past its start-point
                    // check.
                    startCity = data.getStringExtra("cityName");
                    startDistrict = data.getStringExtra("ditrictName");
                    startNameTv.setText(data.getStringExtra("countyName"));
                    startPoint = data.getStringExtra("startPoint");
                    break;
                case 803:
                    // isHelp from the chooser is overwritten in goOrder, which derives it from
                    // whether ridePersonTell is empty.
                    ridePersonName = data.getStringExtra("ridePersonName");
                    ridePersonTell = data.getStringExtra("ridePersonTell");
                    isHelp = data.getStringExtra("isHelp");
                    is_sendsms = data.getStringExtra("is_sendsms");
                    phoneTv.setText(ridePersonTell);
                    break;
                case 804:
                    // Any of these may come back empty; goOrder picks the plain or multipart path
                    // from imgPath and voicePath.
                    imgPath = data.getStringExtra("imgPath");
                    voicePath = data.getStringExtra("voicePath");
                    desc = data.getStringExtra("desc");
                    isChildren = data.getStringExtra("isChildren");
                    isBag = data.getStringExtra("isBag");
                    break;
                default:
                    break;

            }
        }
    }


    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
    }

    // 提交租车包车订单
    public void goOrder() {
        // Checks run in order: login, stored phone, departure time, start district. The first
        // failing check opens the screen or dialog that supplies the value, and nothing is sent.
        if (!SessionUtils.isLogin()) {
            IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
        } else {
            if (SessionUtils.getUserPhone().isEmpty()) {
                IntentUtils.startAty(this, CallYouActivity.class);
            } else {

                if (TextUtils.isEmpty(appointTime)) {
                    DialogUtils.initShowTimeChooseDialog(this);
                } else if (TextUtils.isEmpty(startDistrict)) {
                    IntentUtils.startAtyForResult(
                            this,
                            CircleMapActivity.class,
                            801,
                            ParamUtils.build().put("nowCity", startCity).put("from", "map").put("isStart", "1")
                                    .create());
                } else {
                    // With no rider chosen, the account's own phone is used and the order is not
                    // marked as booked for someone else.
                    if (TextUtils.isEmpty(ridePersonTell)) {
                        ridePersonTell = SessionUtils.getUserPhone();
                        isHelp = "0";
                    } else {
                        isHelp = "1";
                    }
                    // Without media files the order goes through the HTTP proxy with order source
                    // "2" and car id "0"; otherwise the same fields are posted as multipart.
                    if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(voicePath)) {
                        ProxyUtils
                                .getHttpProxy()
                                .chartered(this, SessionUtils.getUserId(), ridePersonTell, ridePersonName,
                                        startNameTv.getText().toString(), startPoint, startCity, startDistrict, "",
                                        "", desc, isBag, isChildren, "2", appointTime,
                                        mDayNumTv.getText().toString(), "0", is_sendsms, personNum, isHelp);
                    } else {
                        try {
                            RequestParams params = new RequestParams();
                            String user_id = SessionUtils.getUserId();
                            // Turns null paths into empty strings before the parameters are built.
                            imgPath = TextUtils.isEmpty(imgPath) ? "" : imgPath;
                            voicePath = TextUtils.isEmpty(voicePath) ? "" : voicePath;
                            params.put("user_id", user_id);
                            params.put("phone", ridePersonTell);
                            params.put("realname", ridePersonName);
                            params.put("startName", startNameTv.getText().toString());
                            params.put("startPoint", startPoint);
                            params.put("city", startCity);
                            params.put("district", startDistrict);
                            if (TextUtils.isEmpty(imgPath)) {
                                params.put("img", "");
                            } else {
                                // RequestParams.put with a File throws FileNotFoundException when
                                // the path does not exist, which the first catch reports as an
                                // upload failure.
                                params.put("img", new File(imgPath));
                            }
                            if (TextUtils.isEmpty(voicePath)) {
                                params.put("voice", "");
                            } else {
                                params.put("voice", new File(voicePath));
                            }
                            params.put("desc", desc);
                            params.put("isBag", isBag);
                            params.put("isHelp", isHelp);
                            params.put("isChildren", isChildren);
                            params.put("orderSource", "2");
                            params.put("goTime", appointTime);

                            params.put("days", mDayNumTv.getText().toString());
                            params.put("carId", "0");
                            params.put("is_sendsms", is_sendsms);
                            params.put("personNumber", personNum);
                            // The multipart form is posted to the chartered endpoint with request
                            // code 823 and this activity.
                            FileUtils
                                    .directDriver(
                                            Constant.SERVER_URL + "chartered",
                                            params, 823, this);
                        } catch (FileNotFoundException e) {
                            ToastUtils.custom("上传失败");
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            ToastUtils.custom(e1.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Success handler: shows a toast, stores the rider as a contact under the name 匿名 when no name
     * was chosen, opens the unfinished order with the returned id, and closes this screen.
     */
    protected void chartered(InfoBean bean) {
        ToastUtils.custom("叫车成功，请等待司机电话");
        saveJson(TextUtils.isEmpty(ridePersonName) ? "匿名" : ridePersonName, ridePersonTell);
        IntentUtils.startAtyForResult(this, UnfinishOrderActivity.class, 823,
                ParamUtils.build().put("orderId", bean.getData()).create());
        finish();
    }

    /**
     * Ray-casting test with longitude as the y axis and latitude as the x axis: it counts edges
     * crossed by a ray from the point toward larger latitude, and an odd count means inside. The
     * modulo closes the polygon from the last vertex back to the first, and an empty list returns
     * false.
     */
    public static boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) {
            LatLng p1 = APoints.get(i);
            LatLng p2 = APoints.get((i + 1) % APoints.size());
            // 求解 y=p.y 与 p1 p2 的交点
            if (p1.longitude == p2.longitude) // p1p2 与 y=p0.y平行
            {
                continue;
            }
            if (point.longitude < Math.min(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
            {
                continue;
            }
            // The half-open range, minimum included and maximum excluded, counts a vertex shared
            // by two edges only once.
            if (point.longitude >= Math.max(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
            {
                continue;
            }
            // 求交点的 X 坐标 --------------------------------------------------------------
            double x = (point.longitude - p1.longitude) * (p2.latitude - p1.latitude)
                    / (p2.longitude - p1.longitude) + p1.latitude;
            if (x > point.latitude) {
                nCross++;
            } // 只统计单边交点
        }
        return (nCross % 2 == 1);
    }

    @SuppressLint("NewApi")
    private void saveJson(String name, String phone) {
        try {
            JSONArray array;
            if (TextUtils.isEmpty(PreferUtils.getString(SessionUtils.getUserPhone(), ""))) {
                array = new JSONArray();
            } else {
                array = new JSONArray(PreferUtils.getString(SessionUtils.getUserPhone(), ""));
            }
            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("number", phone);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = new JSONObject(array.get(i).toString());
                    if (jsonObject.getString("number").equals(phone)) {
                        array.remove(i);
                    }
                }
            }
            array.put(object);
            PreferUtils.put(SessionUtils.getUserPhone(), array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initLocation.
        unregisterReceiver(myReceiver);
    }

    /**
     * 广播类,接收位置广播
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Location extras fill the start fields; startPoint becomes "longitude,latitude", or
            // empty when no longitude arrived.
            startCity = intent.getStringExtra("locationCity");
            String startAddress = intent.getStringExtra("locationAddress");
            startPoint = TextUtils.isEmpty(intent.getStringExtra("locationlong")) ? "" : intent.getStringExtra("locationlong") + ","
                    + intent.getStringExtra("locationlat");
            startDistrict = intent.getStringExtra("locationDistrict");
            startNameTv.setText(startAddress);

            // An empty point counts as a failed fix: the start fields are cleared so goOrder will
            // ask for a manual start. Otherwise the fence for this city and district is requested
            // from the server.
            if (startPoint.equals("")) {
                ToastUtils.custom("定位失败，请手动选择起点位置");
                startCity = "";
                startDistrict = "";
                startNameTv.setText("请选择出发地点");
            } else {
                ProxyUtils.getHttpProxy().getDistrictWeilan(CarBagActivity.this, startCity, startDistrict);
            }
        }
    }
}
