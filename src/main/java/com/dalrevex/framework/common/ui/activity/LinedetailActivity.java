/*
 * Shows the booking screen for one intercity line. Intent extras supply the line id, city names,
 * map-picker parameters and four prices, and initComponent renders them. The user picks pooled
 * seats (1 to 7, priced per person) or a 4- or 7-seat charter. Rider, time, start, end and remarks
 * come from child screens: their results return through onActivityResult and are kept in fields.
 * The confirm button runs requestOrder, which branches on isPin to goOrder or goOrderBao; each
 * sends the fields through the HTTP proxy or, when an image or voice path is set, as a multipart
 * upload. goNowTravel and intercity handle success by saving the rider to a per-user history and
 * opening the unfinished-order screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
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
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路定制详情界面
 */
public class LinedetailActivity extends BaseActivity implements View.OnClickListener {
	private Button playBtn;
	private TextView choosePhoneTv, phoneTv;
	private TextView appointTv, appointCastTv, paymentTv, paymentCastTv,
			sevenmentTv, sevenmentCastTv;
	private TextView chooseTimeTv, startNameTv, endNameTv;
	private TextView personNumTv;
	private TextView castDetailTv, titleTv;
	private TextView castTv, someCastTv;
	private ImageView mJiaIv,mJianIv;
	private LinearLayout startLl, endLl, chooseRemarkLl, appointLl, paymentLl,
			sevenmentLl,someCaLl;
	private TextView freeTv;

	/**
	 * Line id received from the intent and sent with each order as lineId.
	 */
	private String lineId = "";
	/**
	 * Per-seat pooled price; the four- and seven-seat charter rows use linePricb instead,
	 * multiplied by 4 or 7.
	 */
	private double linePrice = 0;
	private double linePricb = 0;
	/**
	 * bookPricep and bookPriceb give the second total shown in someCastTv, multiplied by the seat
	 * count in the same way as linePrice and linePricb.
	 */
	private double bookPricep = 0;
	private double bookPriceb = 0;
	/**
	 * Passed unchanged to FreeMapActivity as cityweilan by the start and end pickers.
	 */
	private String startWeilan = "";
	private String endWeilan = "";
	/**
	 * Seeded from the intent, then replaced by the city the map picker returns; only the start
	 * city and start district are sent in the order request.
	 */
	private String startCity = "";
	private String endCity = "";
	private String startDistrict = "";
	private String endDistrict = "";
	/**
	 * Point strings returned by FreeMapActivity under the key startPoint, for both the start pick
	 * and the end pick.
	 */
	private String startPoint = "";
	private String endPoint = "";
	/**
	 * Empty until a time is chosen; while it is empty, goOrder and goOrderBao open the time dialog
	 * instead of ordering.
	 */
	private String appointTime = "";
	/**
	 * Set from ChooseRiderActivity; an empty phone is replaced by the user's own phone when the
	 * order is built.
	 */
	private String ridePersonName = "";
	private String ridePersonTell = "";
	private String isHelp = "0";// 0不是帮人叫车 1帮人叫车
	/**
	 * Attachment paths from PersonSaidActivity; if either is non-empty the order is sent as a
	 * multipart upload instead of through the proxy.
	 */
	private String imgPath = "";
	private String voicePath = "";
	private String desc = "";
	private String isBag = "0";// 0没有大件行李 1 大件行李
	private String isChildren = "0";// 0没有儿童座椅 1 儿童座椅
	private String is_sendsms ="0";//0不通知被帮忙人 1通知
	private String isAppoint = "0";// 0非预约 1预约 当前时间是否比预约时间相差两小时
	private String lineType = "0";// 1 拼客 2包车
	private OpenLineBean.OpenLineEntity entity;
	/**
	 * True while pooled seats are selected. Only then do the plus and minus buttons change the
	 * count, and requestOrder calls goOrder; both charter choices set it to false.
	 */
	private boolean isPin = true;

	/**
	 * Only sets the layout through the base class; widget lookup, intent reading and listener
	 * setup live in the overridden hooks below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_linedetail);
	}

	@Override
	protected void findWidgets() {
		castDetailTv = findView(R.id.tv_linedetail_castdetail);
		titleTv = findView(R.id.tv_linedetail_title);
		phoneTv = findView(R.id.edt_linedetail_phone);
		choosePhoneTv = findView(R.id.tv_linedetail_choosephone);
		freeTv = findView(R.id.tv_linedetail_free);

		appointLl = findView(R.id.ll_linedetail_appoint);
		paymentLl = findView(R.id.ll_linedetail_payment);
		sevenmentLl = findView(R.id.ll_linedetail_sevenment);
		appointTv = findView(R.id.tv_linedetail_appointtext);
		appointCastTv = findView(R.id.tv_linedetail_appointcast);
		paymentTv = findView(R.id.tv_linedetail_paymenttext);
		paymentCastTv = findView(R.id.tv_linedetail_paymentcast);
		sevenmentTv = findView(R.id.tv_linedetail_sevenmenttext);
		sevenmentCastTv = findView(R.id.tv_linedetail_sevenmentcast);

		chooseTimeTv = findView(R.id.tv_linedetail_choosetime);
		startLl = findView(R.id.ll_linedetail_start);
		endLl = findView(R.id.ll_linedetail_end);
		startNameTv = findView(R.id.tv_linedetail_startname);
		endNameTv = findView(R.id.tv_linedetail_endname);
		personNumTv = findView(R.id.tv_linedetail_personnum);
		chooseRemarkLl = findView(R.id.ll_linedetail_chooseremark);
		playBtn = findView(R.id.btn_linedetail_sure);
		
		castTv = findView(R.id.tv_linedetail_cast);
		someCaLl = findView(R.id.ll_linedetail_somecast);
		someCastTv = findView(R.id.tv_linedetail_somecast);
		mJiaIv = findView(R.id.iv_linedetail_jia);
		mJianIv = findView(R.id.iv_linedetail_jian);
	}

	@Override
	protected void initComponent() {
		// Each price extra must be a numeric string, because Double.parseDouble throws on a
		// missing (null) or non-numeric value.
		startWeilan = getIntent().getStringExtra("startWeilan");
		endWeilan = getIntent().getStringExtra("endWeilan");
		startCity = getIntent().getStringExtra("startCity");
		endCity = getIntent().getStringExtra("endCity");
		lineId = getIntent().getStringExtra("lineId");
		linePrice = Double.parseDouble(getIntent().getStringExtra("linePrice"));
		linePricb = Double.parseDouble(getIntent().getStringExtra("linePriceb"));
		bookPricep = Double
				.parseDouble(getIntent().getStringExtra("bookPricep"));
		bookPriceb = Double
				.parseDouble(getIntent().getStringExtra("bookPriceb"));
		
		// Prices print as doubles: a linePrice of 50 shows as 50.0元/人, and a linePricb of 30 gives
		// 120.0元 for four seats and 210.0元 for seven.
		appointCastTv.setText(linePrice + "元/人");
		paymentCastTv.setText(linePricb*4 + "元");
		sevenmentCastTv.setText(linePricb*7+ "元");
		startNameTv.setText(startCity);
		endNameTv.setText(endCity);
		titleTv.setText(startCity + "→" + endCity);
		// Both totals start at the one-seat pooled price; the person count text itself is not set
		// here.
		castTv.setText(linePrice+"");
		someCastTv.setText(bookPricep+"");
	}

	@Override
	protected void initListener() {
		// Every clickable view is routed to onClick, which switches on the view id.
		choosePhoneTv.setOnClickListener(this);
		castDetailTv.setOnClickListener(this);
		freeTv.setOnClickListener(this);
		appointLl.setOnClickListener(this);
		paymentLl.setOnClickListener(this);
		sevenmentLl.setOnClickListener(this);
		chooseTimeTv.setOnClickListener(this);
		startLl.setOnClickListener(this);
		endLl.setOnClickListener(this);
		chooseRemarkLl.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		mJiaIv.setOnClickListener(this);
		mJianIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens WebProtocolActivity with a fixed title and the getJiFee page under SERVER_URL.
		case R.id.tv_linedetail_castdetail:// 收费详情
			IntentUtils
					.startAtyWithParams(
							this,
							WebProtocolActivity.class,
							ParamUtils
									.build()
									.put("title",
											"资费详情")
									.put("url",
											Constant.SERVER_URL + "getJiFee")
									.create());
			break;

		// Same gate as the order methods. If not logged in, LoginActivity opens (101); if logged
		// in without a phone, CallYouActivity opens; otherwise ChooseRiderActivity returns the
		// rider under request 803.
		case R.id.tv_linedetail_choosephone:// 选择呼叫人
			if (!SessionUtils.isLogin()) {
				IntentUtils.startAtyForResult(this, LoginActivity.class,
						101);
			} else if (SessionUtils.getUserPhone().isEmpty()) {
				IntentUtils.startAty(this, CallYouActivity.class);
			} else {
				 IntentUtils.startAtyForResult(this, ChooseRiderActivity.class, 803);
			}
			break;
		case R.id.tv_linedetail_choosetime:// 选择时间
			DialogUtils.initShowTimeChooseDialog(LinedetailActivity.this);
			break;

		// The free-line link and the start row both open the start map picker with request 801 and
		// isStart 1; the end row uses 802 and isStart 2.
		case R.id.tv_linedetail_free:// 自由线路就近: 在起点城市的围栏内选点
		case R.id.ll_linedetail_start:// 选择起点
			IntentUtils
					.startAtyForResult(
							this,
							FreeMapActivity.class,
							801,
							ParamUtils.build()
									.put("nowCity", startCity)
									.put("cityweilan", startWeilan)
									.put("isStart", "1").create());
			break;

		case R.id.ll_linedetail_end:// 选择终点
			IntentUtils
					.startAtyForResult(
							this,
							FreeMapActivity.class,
							802,
							ParamUtils.build().put("nowCity", endCity)
									.put("cityweilan", endWeilan)
									.put("isStart", "2").create());
			break;

		// The count stops at 1 going down and at 7 going up. Totals are recomputed from the
		// per-seat prices: 3 seats at linePrice 50 and bookPricep 10 give 150.0 and 30.0. In
		// charter mode both buttons do nothing, so the fixed 4 or 7 stays.
		case R.id.iv_linedetail_jian:// 人数减
			if (isPin) {
				int nownum = Integer.parseInt(personNumTv.getText().toString());
				if (nownum > 1) {
					nownum--;
				}
				castTv.setText(linePrice*nownum+"");
				someCastTv.setText(bookPricep*nownum+"");
				personNumTv.setText(nownum + "");
			}
			break;

		case R.id.iv_linedetail_jia:// 人数加
			if (isPin) {
				int nownum = Integer.parseInt(personNumTv.getText().toString());
				if (nownum < 7) {
					nownum++;
				}
				castTv.setText(linePrice*nownum+"");
				someCastTv.setText(bookPricep*nownum+"");
				personNumTv.setText(nownum + "");
			}
			break;
		// Each option highlights its own row and resets the other two. The pooled option keeps the
		// current count and recomputes the totals from it; the charter options overwrite the count
		// with 4 or 7 and price from linePricb and bookPriceb.
		case R.id.ll_linedetail_appoint:// 选择预约拼车
			appointLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_choose));
			appointTv.setTextColor(getResources().getColor(R.color.white));
			appointCastTv.setTextColor(getResources().getColor(R.color.white));
			paymentLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_unchoose));
			paymentTv.setTextColor(getResources().getColor(R.color.black));
			paymentCastTv.setTextColor(getResources().getColor(R.color.black));
			sevenmentLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_unchoose));
			sevenmentTv.setTextColor(getResources().getColor(R.color.black));
			sevenmentCastTv
					.setTextColor(getResources().getColor(R.color.black));
			lineType = "1";
			isPin = true;
			castTv.setText(linePrice*Integer.parseInt(personNumTv.getText().toString())+"");
			someCastTv.setText(bookPricep*Integer.parseInt(personNumTv.getText().toString())+"");
			break;
		case R.id.ll_linedetail_payment:// 选择包车四人
			appointLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_unchoose));
			appointTv.setTextColor(getResources().getColor(R.color.black));
			appointCastTv.setTextColor(getResources().getColor(R.color.black));
			paymentLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_choose));
			paymentTv.setTextColor(getResources().getColor(R.color.white));
			paymentCastTv.setTextColor(getResources().getColor(R.color.white));
			sevenmentLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_unchoose));
			sevenmentTv.setTextColor(getResources().getColor(R.color.black));
			sevenmentCastTv
					.setTextColor(getResources().getColor(R.color.black));
			isPin = false;
			// Example: linePricb 30 and bookPriceb 5 give totals of 120.0 and 20.0 for four seats.
			castTv.setText(linePricb*4+"");
			someCastTv.setText(bookPriceb*4+"");
			lineType = "2";
			personNumTv.setText("4");
			break;
		case R.id.ll_linedetail_sevenment:// 选择包车七人
			appointLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_unchoose));
			appointTv.setTextColor(getResources().getColor(R.color.black));
			appointCastTv.setTextColor(getResources().getColor(R.color.black));
			paymentLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_unchoose));
			paymentTv.setTextColor(getResources().getColor(R.color.black));
			paymentCastTv.setTextColor(getResources().getColor(R.color.black));
			sevenmentLl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_linedetail_choose));
			sevenmentTv.setTextColor(getResources().getColor(R.color.white));
			sevenmentCastTv
					.setTextColor(getResources().getColor(R.color.white));
			isPin = false;
			castTv.setText(linePricb*7+"");
			someCastTv.setText(bookPriceb*7+"");
			lineType = "2";
			personNumTv.setText("7");
			break;
		case R.id.ll_linedetail_chooseremark:// 其他信息
			IntentUtils.startAtyForResult(this, PersonSaidActivity.class,
					804);
			break;
		case R.id.btn_linedetail_sure:// 预约
			// When SessionUtils.getIsTishi() is empty, a notice dialog is shown instead of placing
			// the order.
			if (TextUtils.isEmpty(SessionUtils.getIsTishi())) {
				DialogUtils.initShowTishiDialog(LinedetailActivity.this);
			} else {
				requestOrder();
			}

			break;

		}
	}

	/**
	 * 拼包车拼客的判断
	 */
	public void requestOrder() {
		// isPin picks the endpoint: pooled rides go to carpooling, charters to intercity.
		if (isPin) {
			goOrder();
		} else {
			goOrderBao();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave every field unchanged. data is read without a null
		// check, so each OK result must carry an intent.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		// 804 brings the remarks and attachment paths; isBag and isChildren take whatever flags
		// the remark screen returns.
		case 804:
			imgPath = data.getStringExtra("imgPath");
			voicePath = data.getStringExtra("voicePath");
			desc = data.getStringExtra("desc");
			isChildren = data.getStringExtra("isChildren");
			isBag = data.getStringExtra("isBag");
			break;
		// 801 replaces startCity and startDistrict and shows the county name. A non-empty
		// startDistrict is what lets ordering get past the start-point step.
		case 801:
			startCity = data.getStringExtra("cityName");
			startDistrict = data.getStringExtra("ditrictName");
			startNameTv.setText(data.getStringExtra("countyName"));
			startPoint = data.getStringExtra("startPoint");
			break;
		// 802 reads the end point from the key startPoint, the same key the start picker uses.
		case 802:
			endCity = data.getStringExtra("cityName");
			
			endDistrict = data.getStringExtra("ditrictName");
			endNameTv.setText(data.getStringExtra("countyName"));
			endPoint = data.getStringExtra("startPoint");
			break;
		// 803 stores the rider; a non-empty ridePersonTell later makes the order count as booking
		// for someone else (isHelp 1).
		case 803:
			
			ridePersonName =data.getStringExtra("ridePersonName");
			ridePersonTell=data.getStringExtra("ridePersonTell");
			isHelp =data.getStringExtra("isHelp");
			is_sendsms = data.getStringExtra("is_sendsms");
			phoneTv.setText(ridePersonTell);
			break;
		
		// 851 stores the time text as given and compares it with now. Unlike getTime, it does not
		// convert relative words or change someCaLl.
		case 851:
			appointTime = data.getStringExtra("times");
			chooseTimeTv.setText(appointTime);
			//判断是否跟当前时间相差两小时
			if((TimeUtils.getCurrentDateForString(appointTime)-System.currentTimeMillis()) > (120*60*1000+60000)) {
				isAppoint = "1";
			}else {
				isAppoint = "0";
			}
			break;
		}
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
	}

	/**
	 * 预约拼车
	 */
	private void goOrder() {
		// Each branch fills one missing prerequisite and stops, so the user must press confirm
		// again. The order of checks is login, phone, time, start district, then end district.
		if (!SessionUtils.isLogin()) {
			IntentUtils.startAtyForResult(this, LoginActivity.class,
					101);
		} else if (SessionUtils.getUserPhone().isEmpty()) {
			IntentUtils.startAty(this, CallYouActivity.class);
		} else if (TextUtils.isEmpty(appointTime)) {
			DialogUtils.initShowTimeChooseDialog(LinedetailActivity.this);
		}else if (TextUtils.isEmpty(startDistrict)) {
			IntentUtils
					.startAtyForResult(
							this,
							FreeMapActivity.class,
							801,
							ParamUtils.build()
									.put("nowCity", startCity)
									.put("cityweilan", startWeilan)
									.put("isStart", "1").create());
		} else if (TextUtils.isEmpty(endDistrict)) {
			IntentUtils
					.startAtyForResult(
							this,
							FreeMapActivity.class,
							802,
							ParamUtils.build().put("nowCity", endCity)
									.put("cityweilan", endWeilan)
									.put("isStart", "2").create());
		} else {
			// With no rider chosen, the order is for the user's own phone and isHelp is 0;
			// helpBookPhone is the user's phone in both cases.
			if (TextUtils.isEmpty(ridePersonTell)) {
				ridePersonTell = SessionUtils.getUserPhone();
				isHelp = "0";
			} else {
				isHelp = "1";
			}
			// Without attachments, the proxy's carpooling call gets the same values by position,
			// with two empty strings after the district and order source 2.
			if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(voicePath)) {
				ProxyUtils.getHttpProxy().carpooling(this, SessionUtils.getUserId(), ridePersonTell, ridePersonName, startNameTv.getText()
						.toString(), startPoint, endNameTv.getText().toString(), endPoint, personNumTv.getText().toString(), isHelp, SessionUtils.getUserPhone(),
						lineId, startCity, startDistrict, "", "", desc, isBag, isChildren, "2", appointTime, is_sendsms);
			} else {
				try {
					RequestParams params = new RequestParams();
					String user_id = SessionUtils.getUserId();
					String startName = startNameTv.getText().toString();
					String endName = endNameTv.getText().toString();
					String personNumber = personNumTv.getText().toString();
					String orderSource = "2";
					String helpBookPhone = SessionUtils.getUserPhone();
					String cityName = startCity;
					String countyName = startDistrict;
					// Turns null paths into empty strings, so the checks below put an empty string
					// instead of a File.
					imgPath = TextUtils.isEmpty(imgPath) ? "" : imgPath;
					voicePath = TextUtils.isEmpty(voicePath) ? "" : voicePath;
					params.put("user_id", user_id);
					params.put("phone", ridePersonTell);
					params.put("realname", ridePersonName);
					params.put("startName", startName);
					params.put("startPoint", startPoint);
					params.put("endName", endName);
					params.put("endPoint", endPoint);
					params.put("personNumber", personNumber);
					params.put("isHelp", isHelp);
					params.put("helpBookPhone", helpBookPhone);
					params.put("lineId", lineId);
					params.put("city", cityName);
					params.put("district", countyName);
					if (TextUtils.isEmpty(imgPath)) {
					params.put("img", "");
				} else {
					// RequestParams.put throws FileNotFoundException for a path that no longer
					// exists; the catch then shows 上传失败 and nothing is sent.
					params.put("img", new File(imgPath));
				}
				if (TextUtils.isEmpty(voicePath)) {
					params.put("voice", "");
				} else {
					params.put("voice", new File(voicePath));
				}
				params.put("goTime", appointTime);
				params.put("is_sendsms", is_sendsms);
				params.put("desc", desc);
				params.put("isBag", isBag);
				params.put("isChildren", isChildren);
				params.put("orderSource", orderSource);
				// Posts the multipart body to SERVER_URL + carpooling, tagged with code 824.
				FileUtils.directDriver(Constant.SERVER_URL + "carpooling", params, 824, LinedetailActivity.this);
				} catch (FileNotFoundException e) {
					ToastUtils.custom("上传失败");
					e.printStackTrace();
				} catch (Exception e) {
					// Any other failure is shown as a toast with the exception message.
					e.printStackTrace();
					ToastUtils.custom(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 叫车成功，跳转到未完成的订单页面
	 */
	protected void goNowTravel(InfoBean info){
		// Records the rider in the saved history, using 匿名 when no name was given. It then opens
		// UnfinishOrderActivity with the order id from info.getData() and finishes this screen.
		ToastUtils.custom("叫车成功，请等待司机电话");
		saveJson(TextUtils.isEmpty(ridePersonName) ? "匿名":ridePersonName, ridePersonTell);
		//这里先跳转到未完成页面
		IntentUtils.startAtyForResult(this, UnfinishOrderActivity.class, 
				824,
				ParamUtils.build()
				.put("orderId",  info.getData())
				.create());
		finish();
	}

	/**
	 * 预约包车
	 */
	private void goOrderBao() {
		// Same prerequisite chain as goOrder. Only the endpoint differs (intercity), and the proxy
		// call gets an extra "0" before is_sendsms.
		if (!SessionUtils.isLogin()) {
			IntentUtils.startAtyForResult(this, LoginActivity.class,
					101);
		} else if (SessionUtils.getUserPhone().isEmpty()) {
			IntentUtils.startAty(this, CallYouActivity.class);
		} else if (TextUtils.isEmpty(appointTime)) {
			DialogUtils.initShowTimeChooseDialog(LinedetailActivity.this);
		}  else if (TextUtils.isEmpty(startDistrict)) {
			IntentUtils
					.startAtyForResult(
							this,
							FreeMapActivity.class,
							801,
							ParamUtils.build()
									.put("nowCity", startCity)
									.put("cityweilan", startWeilan)
									.put("isStart", "1").create());
		} else if (TextUtils.isEmpty(endDistrict)) {
			IntentUtils
					.startAtyForResult(
							this,
							FreeMapActivity.class,
							802,
							ParamUtils.build().put("nowCity", endCity)
									.put("cityweilan", endWeilan)
									.put("isStart", "2").create());
		} else {
			if (TextUtils.isEmpty(ridePersonTell)) {
				ridePersonTell = SessionUtils.getUserPhone();
				isHelp = "0";
			} else {
				isHelp = "1";
			}
			if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(voicePath)) {
				ProxyUtils.getHttpProxy().intercity(this, SessionUtils.getUserId(), ridePersonTell, ridePersonName, startNameTv.getText()
						.toString(), startPoint, endNameTv.getText().toString(), endPoint, personNumTv.getText().toString(), isHelp, SessionUtils.getUserPhone(),
						lineId, startCity, startDistrict, "", "", desc, isBag, isChildren, "2", appointTime, "0", is_sendsms);
			} else {
				try {
					RequestParams params = new RequestParams();
					String user_id = SessionUtils.getUserId();
					String startName = startNameTv.getText().toString();
					String endName = endNameTv.getText().toString();
					String personNumber = personNumTv.getText().toString();
					String orderSource = "2";
					String helpBookPhone = SessionUtils.getUserPhone();
					String cityName = startCity;
					String countyName = startDistrict;
					imgPath = TextUtils.isEmpty(imgPath) ? "" : imgPath;
					voicePath = TextUtils.isEmpty(voicePath) ? "" : voicePath;
					params.put("user_id", user_id);
					params.put("phone", ridePersonTell);
					params.put("realname", ridePersonName);
					params.put("startName", startName);
					params.put("startPoint", startPoint);
					params.put("endName", endName);
					params.put("endPoint", endPoint);
					params.put("personNumber", personNumber);
					params.put("isHelp", isHelp);
					params.put("helpBookPhone", helpBookPhone);
					params.put("lineId", lineId);
					params.put("city", cityName);
					params.put("district", countyName);
					if (TextUtils.isEmpty(imgPath)) {
						params.put("img", "");
					} else {
						params.put("img", new File(imgPath));
					}
					if (TextUtils.isEmpty(voicePath)) {
						params.put("voice", "");
					} else {
						params.put("voice", new File(voicePath));
					}
					params.put("goTime", appointTime);
					params.put("is_sendsms", is_sendsms);
					params.put("desc", desc);
					params.put("isBag", isBag);
					params.put("isChildren", isChildren);
					params.put("orderSource", orderSource);
					// The multipart path posts the same fields as the pooled order, to SERVER_URL
					// + intercity.
					FileUtils.directDriver(Constant.SERVER_URL + "intercity", params, 824, LinedetailActivity.this);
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
	
	/**
	 * 包车预约成功，跳转到未完成的订单页面
	 */
	protected void intercity(InfoBean info){
		// Charter success mirrors goNowTravel with a different toast text.
		ToastUtils.custom("叫车成功，请等待司机");
		saveJson(TextUtils.isEmpty(ridePersonName) ? "匿名":ridePersonName, ridePersonTell);
		//这里先跳转到未完成页面
		IntentUtils.startAtyForResult(this, UnfinishOrderActivity.class, 
				824,
				ParamUtils.build()
				.put("orderId",  info.getData())
				.create());
		finish();
	}

	/**
	 * The input text starts with 今天, 明天, 后天 or a six-character month-day part and ends with a
	 * five-character time such as 08:30. It is turned into a full date string, compared with now
	 * to set isAppoint and the visibility of someCaLl, and then replaced by TimeUtils' schedule
	 * format of that instant.
	 */
	public void getTime(String str) {
		appointTime = str;
		chooseTimeTv.setText(appointTime);
		String claims = "";
		if (appointTime.substring(0, 2).equals("今天")) {// 今天
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar c = Calendar.getInstance();
			long timelong = c.getTimeInMillis();
			Date date = new Date(timelong);// 通过Calendar获取时间
			claims = dateFormat.format(date)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		} else if (appointTime.substring(0, 2).equals("明天")) {// 明天
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar c = Calendar.getInstance();
			// 86400000 ms is one day, so 明天 08:30 becomes tomorrow's date in yyyy年MM月dd日 followed
			// by 08:30; 后天 adds 172800000 ms, two days.
			long timelong = c.getTimeInMillis() + 86400000;
			Date date = new Date(timelong);// 通过Calendar获取时间
			claims = dateFormat.format(date)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		} else if (appointTime.substring(0, 2).equals("后天")) {// 后天
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar c = Calendar.getInstance();
			long timelong = c.getTimeInMillis() + 172800000;
			Date date = new Date(timelong);// 通过Calendar获取时间
			claims = dateFormat.format(date)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		} else {
			// Other text keeps its first six characters as month and day and gets the current
			// year. In December, text not starting with 12 gets next year, so a January choice
			// made in December is dated forward.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年");
			Calendar c = Calendar.getInstance();
			if (c.get(Calendar.MONTH) == Calendar.DECEMBER
					&& !appointTime.substring(0, 2).equals("12")) {
				c.add(Calendar.YEAR, 1);
			}
			long timelong = c.getTimeInMillis();
			Date date = new Date(timelong);// 通过Calendar获取时间
			claims = dateFormat.format(date)
					+ appointTime.substring(0, 6)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		}

		// 判断是否跟当前时间相差两小时
		if ((TimeUtils.getCurrentDateForString(claims) - System
				.currentTimeMillis()) > (120 * 60 * 1000 + 60000)) {
			isAppoint = "1";
			someCaLl.setVisibility(View.VISIBLE);
		} else {
			isAppoint = "0";
			someCaLl.setVisibility(View.GONE);
		}
		// appointTime is overwritten with TimeUtils' schedule string for the parsed millisecond
		// value, so the order requests send that form while chooseTimeTv keeps the text as picked.
		appointTime = TimeUtils
				.getScheduleTimeforStringOnce(TimeUtils.getCurrentDateForString(claims) + "");
	}
	
	/**
	 * 存储呼叫人的json字符串
	 *@param name 呼叫人姓名
	 *@param number 呼叫人电话
	 */
	@SuppressLint("NewApi")
	private void saveJson(String name, String number) {
		// The history is a JSON array of name/number objects stored in PreferUtils under the
		// user's phone; an empty stored value starts a new array.
		JSONArray array = null;
		try {
			if (TextUtils.isEmpty(PreferUtils.getString(SessionUtils.getUserPhone(), ""))) {
				array = new JSONArray();
			} else {
				array = new JSONArray(PreferUtils.getString(SessionUtils.getUserPhone(), ""));
			}
			JSONObject object = new JSONObject();
			object.put("name", name);
			object.put("number", number);
			// Entries with the same number are removed before the new one is appended, so the
			// latest call for a number ends up last. JSONArray.remove was added in API 19, and the
			// NewApi suppression silences the lint check for it.
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jObject = new JSONObject(array.get(i).toString());
					if (jObject.getString("number").equals(number)) {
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
}
