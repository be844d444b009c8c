/*
 * Runs a car-booking screen: it asks the application for the device location, takes the result
 * from a broadcast, and checks that point against a service polygon the server sends back. The
 * start point, end point, rider and remarks come back from other screens through request codes
 * 801, 802, 803 and 804. The time comes as text through getTime. Whenever a start and an end
 * district are known, isLine asks the server for the line price, and getLineBookPrice shows it for
 * the chosen seat count. goOrder checks the inputs one by one and submits the order, either
 * through the HTTP proxy or as a multipart upload when an image or voice file is attached.
 * intercity then saves the rider to a phone history and opens the order screen. All of these steps
 * share the string fields below, and empty strings mark values not chosen yet.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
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
 * 专车
 */
public class CarSpecialActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * View fields are bound in findWidgets and used by every handler below.
	 */
	private TextView castDetailTv, phoneTv, choosePhoneTv, chooseTimeTv,
			startNameTv, endNameTv, castTv, someCastTv, paymentTv, sevenmentTv;
	private LinearLayout startLl, endLl, chooseRemarkLl, someCaLl, paymentLl,
			sevenmentLl;
	private ImageView changeIv;
	private Button playBtn;
	// 判断当前时间我预约时间是否相差两个小时
	private String isAppoint = "0";
	/**
	 * Stays empty until the rider screen (result 803) fills it, and is sent unchanged with either
	 * submit path.
	 */
	private String is_sendsms = "";
	// 人数是否为4/7座
	private String personNum = "4";
	/**
	 * The start fields are filled by MyReceiver or by result 801, and the end fields by result
	 * 802. Whether startDistrict and endDistrict are empty decides which screen onClick and
	 * goOrder open next. appointTime holds the normalized value that getTime produces.
	 */
	private String startCity = "", endCity = "", startDistrict = "",
			endDistrict = "", startPoint = "", endPoint = "", appointTime = "";
	/**
	 * Rider and remark values come from results 803 and 804. goOrder recomputes isHelp from
	 * ridePersonTell before it submits.
	 */
	private String ridePersonName = "", ridePersonTell = "", isHelp = "0",
			imgPath = "", voicePath = "", desc = "", isBag = "0",
			isChildren = "0", lineId = "";
	/**
	 * Created and registered in initLocation and unregistered in onDestroy.
	 */
	private MyReceiver myReceiver;
	/**
	 * Per-seat prices copied from the last line price response.
	 */
	private double linePrice = 0.0, bookPrice = 0.0;
	/**
	 * Line data from the last price response, which the seat-count price display reads.
	 */
	private OpenLineBean.OpenLineEntity entity;

	/**
	 * Returns "1" when the last time given to getTime was more than two hours and one minute
	 * ahead, and "0" otherwise.
	 */
	public String getIsAppoint()
	{
		return isAppoint;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Gives the layout to the base class, which builds the screen.
		super.onCreateView(R.layout.activity_carspecial);
	}

	@Override
	protected void findWidgets()
	{
		castDetailTv = findView(R.id.tv_carspecial_castdetail);
		phoneTv = findView(R.id.edt_carspecial_phone);
		choosePhoneTv = findView(R.id.tv_carspecial_choosephone);
		chooseTimeTv = findView(R.id.tv_carspecial_choosetime);
		startLl = findView(R.id.ll_carspecial_start);
		endLl = findView(R.id.ll_carspecial_end);
		startNameTv = findView(R.id.tv_carspecial_startname);
		endNameTv = findView(R.id.tv_carspecial_endname);
		chooseRemarkLl = findView(R.id.ll_carspecial_chooseremark);
		changeIv = findView(R.id.iv_carspecial_change);
		playBtn = findView(R.id.btn_carspecial_sure);
		castTv = findView(R.id.tv_carspecial_cast);
		someCaLl = findView(R.id.ll_carspecial_somecast);
		someCastTv = findView(R.id.tv_carspecial_somecast);
		paymentLl = findView(R.id.ll_carspecial_payment);
		sevenmentLl = findView(R.id.ll_carspecial_sevenment);
		paymentTv = findView(R.id.tv_carspecial_paymenttext);
		sevenmentTv = findView(R.id.tv_carspecial_sevenmenttext);
	}

	@Override
	protected void initComponent()
	{
		// Placeholder text that MyReceiver replaces with the located address.
		startNameTv.setText("正在获取当前位置...");
		endNameTv.setText("请选择下车地点");
		// Fills in the logged-in user's phone number until a rider is picked.
		phoneTv.setText(SessionUtils.getUserPhone());
		initLocation();
	}

	private void initLocation()
	{
		((PassagersApplication) getApplication()).requestLocation();
		// Only broadcasts with the application's RECIVER_UPDATA action reach MyReceiver, which
		// then fills the start fields.
		IntentFilter filter = new IntentFilter();
		filter.addAction(PassagersApplication.RECIVER_UPDATA);
		myReceiver = new MyReceiver();
		registerReceiver(myReceiver, filter);
	}

	/**
	 * 成功返回位兰数据
	 */
	protected void getDistrictWeilan(WeiLanBean bean)
	{
		// The polygon string lists points separated by "-", each written as "a,b". The second
		// number becomes the latitude and the first the longitude, so "120.1,30.2" gives
		// LatLng(30.2, 120.1).
		String weilan = bean.getData().getWeilan();
		if (!TextUtils.isEmpty(weilan))
		{
			String[] strs = weilan.split("-");
			List<LatLng> llList = new ArrayList<LatLng>();
			for (int i = 0; i < strs.length; i++)
			{
				LatLng latLng = new LatLng(Double.parseDouble(
						strs[i].split(",")[1]),
						Double.parseDouble(strs[i].split(",")[0]));
				llList.add(latLng);
			}
			// Reads the current position from the preferences saved under "locationlat" and
			// "locationlong". Double.parseDouble throws NumberFormatException on the empty
			// default, so both keys must hold numbers.
			LatLng point = new LatLng(Double.parseDouble(PreferUtils.getString(
					"locationlat", "")), Double.parseDouble(PreferUtils
					.getString("locationlong", "")));
			// 如果不在服务范围内，清空起点
			if (!PtInPolygon(point, llList))
			{
				// Clearing startCity and startDistrict makes the seat buttons and goOrder open the
				// start picker first. startPoint keeps the located value.
				ToastUtils.custom("当前位置不在服务器范围内，请手动选择起点位置");
				startCity = "";
				startDistrict = "";
				startNameTv.setText("请选择出发地点");
			}
		}
	}

	@Override
	protected void initListener()
	{
		// All clickable views share the one onClick switch.
		castDetailTv.setOnClickListener(this);
		choosePhoneTv.setOnClickListener(this);
		chooseTimeTv.setOnClickListener(this);
		startLl.setOnClickListener(this);
		endLl.setOnClickListener(this);
		chooseRemarkLl.setOnClickListener(this);
		changeIv.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		paymentLl.setOnClickListener(this);
		sevenmentLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 资费详情
		case R.id.tv_carspecial_castdetail:
			// Opens the fee page at the server's getJiFee path in a web screen.
			IntentUtils.startAtyWithParams(
					this,
					WebProtocolActivity.class,
					ParamUtils
							.build()
							.put("title", "资费详情")
							.put("url",
									Constant.SERVER_URL + "getJiFee")
							.create());
			break;
		// 选择乘车人
		case R.id.tv_carspecial_choosephone:
			// Follows the same chain as goOrder: login (result 101 refreshes the phone), then a
			// bound phone, then the rider picker with code 803.
			if (!SessionUtils.isLogin())
			{
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			}
			else if (SessionUtils.getUserPhone().isEmpty())
			{
				IntentUtils.startAty(this, CallYouActivity.class);
			}
			else
			{
				IntentUtils.startAtyForResult(this, ChooseRiderActivity.class,
						803);
			}
			break;
		// 选择用车时间
		case R.id.tv_carspecial_choosetime:
			// The dialog lets the user choose a time, and getTime takes the chosen text.
			DialogUtils.initShowTimeChooseDialog(this);
			break;
		// 选择起点
		case R.id.ll_carspecial_start:
			// Code 801 returns the start. isStart "1" marks the start picker, and startCity is
			// passed as the current city.
			IntentUtils.startAtyForResult(this, CircleMapActivity.class, 801,
					ParamUtils.build().put("nowCity", startCity)
							.put("from", "map").put("isStart", "1").create());
			break;
		// 选择终点
		case R.id.ll_carspecial_end:
			// Code 802 returns the end. The map is still centred by startCity, and isStart "2"
			// marks the end picker.
			IntentUtils.startAtyForResult(this, CircleMapActivity.class, 802,
					ParamUtils.build().put("nowCity", startCity)
							.put("from", "map").put("isStart", "2").create());
			break;
		// 4座
		case R.id.ll_carspecial_payment:
			// A seat count can be chosen only after both districts are set. Until then the tap
			// opens whichever picker is still missing.
			if (TextUtils.isEmpty(startDistrict))
			{
				IntentUtils.startAtyForResult(this, CircleMapActivity.class,
						801, ParamUtils.build().put("nowCity", startCity)
								.put("from", "map").put("isStart", "1")
								.create());
			}
			else if (TextUtils.isEmpty(endDistrict))
			{
				IntentUtils.startAtyForResult(this, CircleMapActivity.class,
						802, ParamUtils.build().put("nowCity", startCity)
								.put("from", "map").put("isStart", "2")
								.create());
			}
			else
			{
				paymentLl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_linedetail_choose));
				paymentTv.setTextColor(getResources().getColor(
						com.umeng.socailshare.R.color.white));
				sevenmentLl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_linedetail_unchoose));
				sevenmentTv.setTextColor(getResources().getColor(
						com.umeng.socailshare.R.color.black));
				// Sets the seat count before isLine so that the price response multiplies by the
				// new count.
				personNum = "4";
				isLine();
			}
			break;
		// 7座
		case R.id.ll_carspecial_sevenment:
			if (TextUtils.isEmpty(startDistrict))
			{
				IntentUtils.startAtyForResult(this, CircleMapActivity.class,
						801, ParamUtils.build().put("nowCity", startCity)
								.put("from", "map").put("isStart", "1")
								.create());
			}
			else if (TextUtils.isEmpty(endDistrict))
			{
				IntentUtils.startAtyForResult(this, CircleMapActivity.class,
						802, ParamUtils.build().put("nowCity", startCity)
								.put("from", "map").put("isStart", "2")
								.create());
			}
			else
			{
				paymentLl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_linedetail_unchoose));
				paymentTv.setTextColor(getResources().getColor(
						com.umeng.socailshare.R.color.black));
				sevenmentLl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_linedetail_choose));
				sevenmentTv.setTextColor(getResources().getColor(
						com.umeng.socailshare.R.color.white));
				// Same as the 4-seat case, but with the highlight swapped and a count of 7.
				personNum = "7";
				isLine();
			}
			break;
		// 乘客留言
		case R.id.ll_carspecial_chooseremark:
			// Code 804 returns the remark text, the attachment paths and the bag and child flags.
			IntentUtils.startAtyForResult(this, PersonSaidActivity.class, 804);
			break;
		// 确定叫车
		case R.id.btn_carspecial_sure:
			// The tip dialog appears while SessionUtils holds no tip value. Otherwise the tap
			// submits directly.
			if (TextUtils.isEmpty(SessionUtils.getIsTishi()))
			{
				DialogUtils.initShowTishiDialog(this);
			}
			else
			{
				goOrder();
			}
			break;
		default:

			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void getTime(String time)
	{
		// The raw text is shown as chosen. Below, it is rebuilt as a full date followed by the
		// last five characters, taken as "HH:mm".
		appointTime = time;
		chooseTimeTv.setText(appointTime);
		long s = 0;
		// 判断是否是【今明后】
		if (appointTime.substring(0, 2).equals("今天"))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar c = Calendar.getInstance();
			long timeInMillis = c.getTimeInMillis();
			Date date = new Date(timeInMillis);
			appointTime = sdf.format(date)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		}
		else if (appointTime.substring(0, 2).equals("明天"))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar c = Calendar.getInstance();
			// 24 * 3600 * 1000 = 86,400,000 ms, one day, which fits in an int. The "后天" case uses
			// 172,800,000 ms.
			long timeInMillis = c.getTimeInMillis() + 24 * 3600 * 1000;
			Date date = new Date(timeInMillis);
			appointTime = sdf.format(date)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		}
		else if (appointTime.substring(0, 2).equals("后天"))
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Calendar c = Calendar.getInstance();
			long timeInMillis = c.getTimeInMillis() + 48 * 3600 * 1000;
			Date date = new Date(timeInMillis);
			appointTime = sdf.format(date)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		}
		else
		{
			// Any other text must start with a six-character "MM月dd日"; the current year is put in
			// front of it and the last five characters (the time) after it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
			Calendar c = Calendar.getInstance();
			// 每年12月要处理跨年问题
			if (c.get(Calendar.MONTH) == Calendar.DECEMBER
					&& !appointTime.substring(0, 2).equals("12"))
			{
				c.add(Calendar.YEAR, 1);
			}
			long timeInMillis = c.getTimeInMillis();
			Date date = new Date(timeInMillis);
			appointTime = sdf.format(date)
					+ appointTime.substring(0, 6)
					+ appointTime.substring(appointTime.length() - 5,
							appointTime.length());
		}
		// 2 * 60 * 60 * 1000 + 60 * 1000 = 7,260,000 ms, so any time more than two hours and one
		// minute ahead counts as an appointment.
		s = TimeUtils.getCurrentDateForString(appointTime);
		if (s - System.currentTimeMillis() > 2 * 60 * 60 * 1000 + 60 * 1000)
		{
			isAppoint = "1";
		}
		else
		{
			isAppoint = "0";
		}
		// Parses the text to milliseconds and formats it again with TimeUtils, so the value sent
		// to the server uses that helper's format.
		appointTime = TimeUtils
				.getScheduleTimeforStringOnce(TimeUtils
						.getCurrentDateForString(appointTime) + "");
		// Refreshes the price so that getLineBookPrice sees the new isAppoint. This happens only
		// once an end district exists.
		if (!endDistrict.isEmpty())
		{
			isLine();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// After a login the phone field shows the now-known user phone.
			case 101:
				phoneTv.setText(SessionUtils.getUserPhone());
				break;
			// 上车点
			case 801:
				// The map screen sends the district under the extra "ditrictName", and it sends
				// the point under "startPoint" for both the start and the end picker.
				startCity = data.getStringExtra("cityName");
				startDistrict = data.getStringExtra("ditrictName");
				startNameTv.setText(data.getStringExtra("countyName"));
				startPoint = data.getStringExtra("startPoint");
				// A new start refreshes the price only once an end is also set.
				if (!TextUtils.isEmpty(endDistrict))
				{
					isLine();
				}
				break;
			// 下车点
			case 802:
				endCity = data.getStringExtra("cityName");
				endDistrict = data.getStringExtra("ditrictName");
				endNameTv.setText(data.getStringExtra("countyName"));
				endPoint = data.getStringExtra("startPoint");
				// Choosing an end always requests the price.
				isLine();
				break;
			// 代叫人选择
			case 803:
				// The rider's phone replaces the user's phone on screen and is the one goOrder
				// submits.
				ridePersonName = data.getStringExtra("ridePersonName");
				ridePersonTell = data.getStringExtra("ridePersonTell");
				isHelp = data.getStringExtra("isHelp");
				is_sendsms = data.getStringExtra("is_sendsms");
				phoneTv.setText(ridePersonTell);
				break;
			// 乘客留言
			case 804:
				// Any non-empty path here makes goOrder use the multipart upload.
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

	/**
	 * 获取当前线路的价格
	 */
	private void isLine()
	{
		// Asks for the price of the start and end district pair. The reply shares its name with
		// getLineBookPrice below.
		ProxyUtils.getHttpProxy().getLineBookPrice(this, startDistrict,
				endDistrict, "2");
	}

	/**
	 * 判断当前线路成功
	 */
	protected void getLineBookPrice(OpenLineBean bean)
	{
		// A line id of "0" means no line serves this pair. Both ends are cleared so the user has
		// to pick them again, the extra fee row is hidden and the price reads "00.00".
		entity = bean.getData();
		lineId = bean.getData().getLineid();
		if (lineId.equals("0"))
		{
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
		else
		{
			// The shown price is the seat count times the line price. For example, 7 seats at 30
			// per seat shows 210.
			castTv.setText(Integer.parseInt(personNum)
					* entity.getLineprice() + "");
			linePrice = bean.getData().getLineprice();
			bookPrice = bean.getData().getBookprice();
			// The booking fee, also multiplied by the seat count, is shown only for appointments.
			// It uses the isAppoint value from the latest getTime call.
			if (isAppoint.equals("1"))
			{
				someCaLl.setVisibility(View.VISIBLE);
				someCastTv.setText(Integer.parseInt(personNum)
						* entity.getBookprice() + "");
			}
			else
			{
				someCaLl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage)
	{
		super.showErrorMessage(errorCode, errorMessage);
	}

	/**
	 * 提交专车订单
	 */
	public void goOrder()
	{
		// Checks run in a fixed order: login, bound phone, time, start district, end district. The
		// first one that fails opens the screen that fixes it, so repeated taps lead the user
		// through each missing step.
		if (!SessionUtils.isLogin())
		{
			IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
		}
		else if (SessionUtils.getUserPhone().isEmpty())
		{
			IntentUtils.startAty(this, CallYouActivity.class);
		}
		else if (TextUtils.isEmpty(appointTime))
		{
			DialogUtils.initShowTimeChooseDialog(this);
		}
		else if (TextUtils.isEmpty(startDistrict))
		{
			IntentUtils.startAtyForResult(this, CircleMapActivity.class, 801,
					ParamUtils.build().put("nowCity", startCity)
							.put("from", "map").put("isStart", "1").create());
		}
		else if (TextUtils.isEmpty(endDistrict))
		{
			IntentUtils.startAtyForResult(this, CircleMapActivity.class, 802,
					ParamUtils.build().put("nowCity", startCity)
							.put("from", "map").put("isStart", "2").create());
		}
		else
		{
			// 如果乘车人电话为空
			if (TextUtils.isEmpty(ridePersonTell))
			{
				ridePersonTell = SessionUtils.getUserPhone();
				isHelp = "0";
			}
			else
			{
				isHelp = "1";
			}
			// 无图片和语音时直接提交订单
			if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(voicePath))
			{
				ProxyUtils.getHttpProxy().intercity(this,
						SessionUtils.getUserId(), ridePersonTell, ridePersonName,
						startNameTv.getText().toString(), startPoint,
						endNameTv.getText().toString(), endPoint, personNum,
						isHelp, SessionUtils.getUserPhone(), lineId, startCity,
						startDistrict, "", "", desc, isBag, isChildren, "2",
						appointTime, "0", is_sendsms);
			}
			else
			{
				try
				{
					RequestParams entitys = new RequestParams();
					String user_id = SessionUtils.getUserId();
					// TextUtils.isEmpty treats null as empty, so a null path becomes "".
					imgPath = TextUtils.isEmpty(imgPath) ? "" : imgPath;
					voicePath = TextUtils.isEmpty(voicePath) ? "" : voicePath;
					entitys.put("user_id", user_id);
					entitys.put("phone", ridePersonTell);
					entitys.put("realname", ridePersonName);
					entitys.put("startName", startNameTv.getText().toString());
					entitys.put("startPoint", startPoint);
					entitys.put("endName", endNameTv.getText().toString());
					entitys.put("endPoint", endPoint);
					entitys.put("personNumber", personNum);
					entitys.put("isHelp", isHelp);
					entitys.put("helpBookPhone",
							SessionUtils.getUserPhone());
					entitys.put("lineId", lineId);
					entitys.put("city", startCity);
					entitys.put("district", startDistrict);
					// Empty paths are sent as empty strings and others as File parts.
					// RequestParams.put with a File throws FileNotFoundException when the file is
					// missing, and the catch below handles that.
					if (TextUtils.isEmpty(imgPath))
					{
						entitys.put("img", "");
					}
					else
					{
						entitys.put("img", new File(imgPath));
					}
					if (TextUtils.isEmpty(voicePath))
					{
						entitys.put("voice", "");
					}
					else
					{
						entitys.put("voice", new File(voicePath));
					}
					entitys.put("goTime", appointTime);
					entitys.put("is_sendsms", is_sendsms);
					entitys.put("desc", desc);
					entitys.put("isBag", isBag);
					entitys.put("isChildren", isChildren);
					// 订单来源专车为2
					entitys.put("orderSource","2");
					// Posts the multipart form to the server's intercity path with request code
					// 822.
					FileUtils.directDriver(
							Constant.SERVER_URL + "intercity",
							entitys, 822, this);
				}
				catch (FileNotFoundException e)
				{
					ToastUtils.custom("上传失败");
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ToastUtils.custom(e.getMessage());
				}
			}
		}
	}

	/**
	 * 跨城提交订单成功
	 */
	protected void intercity(InfoBean bean)
	{
		// The name shares the proxy submit call's name. It shows success, stores the rider and
		// opens the pending orders screen.
		ToastUtils.custom("叫车成功，请等待司机电话");
		// 跳转待处理订单列表页面
		// An empty rider name is stored in the history as "匿名".
		saveJson(TextUtils.isEmpty(ridePersonName) ? "匿名" : ridePersonName,
				ridePersonTell);
		// Opens the pending order list with the returned order id and then closes this screen.
		IntentUtils.startAtyForResult(this, UnfinishOrderActivity.class, 822,
				ParamUtils.build().put("orderId", bean.getData()).create());
		finish();
	}

	// 判断是否在多边形内
	public static boolean PtInPolygon(LatLng point, List<LatLng> APoints)
	{
		// Ray casting. For each edge that spans the point's longitude, a crossing counts when the
		// edge lies at a higher latitude than the point. An odd count means inside. In the square
		// with corners (lat, lng) (0,0), (0,2), (2,2), (2,0), the point (1,1) crosses only the
		// edge at latitude 2, so the count is 1 and the point is inside. An empty list returns
		// false.
		int nCross = 0;
		for (int i = 0; i < APoints.size(); i++)
		{
			LatLng p1 = APoints.get(i);
			LatLng p2 = APoints.get((i + 1) % APoints.size());
			// 求解 y=p.y 与 p1p2 的交点
			if (p1.longitude == p2.longitude) // p1p2 与 y=p0.y平行
				continue;
			if (point.longitude < Math.min(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
				continue;
			// The half-open range [min, max) counts a vertex shared by two edges only once.
			if (point.longitude >= Math.max(p1.longitude, p2.longitude)) // 交点在p1p2延长线上
				continue;
			// 交点的 x 坐标
			double x = (point.longitude - p1.longitude)
					* (p2.latitude - p1.latitude)
					/ (p2.longitude - p1.longitude) + p1.latitude;
			// x is the latitude where the edge meets the point's longitude.
			if (x > point.latitude)
				nCross++; // 只统计单边交叉
		}
		// 单边交点为偶数，点在多边形之外
		return (nCross % 2 == 1);
	}

	/**
	 * 保存历史电话号码
	 */
	@SuppressLint("NewApi")
	private void saveJson(String name, String phone)
	{
		try
		{
			JSONArray jsonArray;
			// History is stored in preferences under the user's own phone as a JSON array of
			// {name, number} objects. It starts empty when nothing is stored.
			if (TextUtils.isEmpty(PreferUtils.getString(
					SessionUtils.getUserPhone(), "")))
			{
				jsonArray = new JSONArray();
			}
			else
			{
				jsonArray = new JSONArray(PreferUtils.getString(
						SessionUtils.getUserPhone(), ""));
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", name);
			jsonObject.put("number", phone);

			if (jsonArray.length() > 0)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					// Each entry is parsed again from its string form so its number can be
					// compared.
					JSONObject obj = new JSONObject(jsonArray.get(i)
							.toString());
					if ((obj.getString("number")).equals(phone))
					{
						// Earlier entries with this number are removed, so the appended entry ends
						// up last. JSONArray.remove needs API 19, which is why NewApi is
						// suppressed.
						jsonArray.remove(i);
					}
				}
			}
			jsonArray.put(jsonObject);
			// The whole array is written back under the same key.
			PreferUtils.put(SessionUtils.getUserPhone(), jsonArray.toString());
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in initLocation.
		unregisterReceiver(myReceiver);
	}

	/**
	 * 自定义一个广播接收者 广播接收者要有接收广播的触发和接收
	 * 
	 */
	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Fills the start fields from the location broadcast, overwriting any start chosen by
			// hand.
			startCity = intent.getStringExtra("locationCity");
			String startAddress = intent.getStringExtra("locationAddress");
			// startPoint is "longitude,latitude", for example "120.15,30.28". It is empty when the
			// longitude extra is empty, and that case counts as a failed location.
			startPoint = TextUtils.isEmpty(intent.getStringExtra("locationlong")) ? "" : intent.getStringExtra("locationlong") + ","
					+ intent.getStringExtra("locationlat");
			startDistrict = intent.getStringExtra("locationDistrict");
			startNameTv.setText(startAddress);
			if (startPoint.equals(""))
			{
				ToastUtils.custom("定位失败，请手动选择起点位置");
				startCity = "";
				startDistrict = "";
				startNameTv.setText("请选择出发地点");
			}
			else
			{
				// With a valid point, asks for the district polygon, and getDistrictWeilan may
				// then clear the start.
				ProxyUtils.getHttpProxy().getDistrictWeilan(
						CarSpecialActivity.this, startCity, startDistrict);
			}
		}
	}
}
