/*
 * Runs a booking panel with two tabs, one for a trip along a line between two cities and one for
 * hiring a car by the day, switched by lineOrDay. Picker activities return the time, places,
 * passenger count and remarks through onActivityResult, keyed by request codes in the 85x range
 * for the line tab and 86x for the day tab. The answers are kept in string fields. Choosing
 * carpool or charter asks the server for the line's prices, and the reply fills lineEntity and
 * lineId, which the line order needs. On confirm, canBook checks the time and login, lineBook
 * sends the order, and goLineBook opens payment and closes the panel.
 */
package com.dalrevex.framework.common.ui.activity;

import java.io.File;
import java.io.FileNotFoundException;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.FileUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.OpenLineBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;
import com.loopj.android.http.RequestParams;

public class AppointmentCarActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView lineTimeChoose, castLine, dayTimeChoose, personNumLine,
			mDayPriceYv;
	private LinearLayout startDayLl, startLineLl, endLineLl, mDayLl, mLineLl,
			mMorePersonLl;
	private RelativeLayout mLineLayout, mDayLayout;

	private TextView startCityLine, startAddLine, endCityLine, endAddLine,
			startCityDay, startAddDay, mMoneyTv, mDayMoneyTv, mDayTv, mDayNumTv;
	private TextView mLineSayTv, mDaySayTv, mLineTv;
	private ImageView mJiaIv, mJianIv, mLineIv, mDayIv;
	private Button mCencleBtn, mSureBtn;

	private RadioGroup mGroup;

	/**
	 * Form state for both tabs: the "Line" fields feed the line order and the "Day" fields feed
	 * the day order. The isBag, isChildren and isHelp flags hold "0" until a remark or passenger
	 * screen returns a value. orderType is "2" for carpool and "3" for charter, and lineOrDay is
	 * "1" for the line tab and "2" for the day tab.
	 */
	private String timeLine = "", timeDay = "", startPointLine = "",
			endPointLine = "", startPointDay = "", ridePersonNameLine = "",
			ridePersonNameDay = "", ridePersonTellLine = "",
			ridePersonTellDay = "", appointPersonTellLine = "",
			imgPathLine = "", imgPathDay = "", voicePathLine = "",
			voicePathDay = "", descLine = "", descDay = "", isHelpLine = "0",
			isBagLine = "0", isBagDay = "0", isChildrenLine = "0",
			isChildrenDay = "0", lineId = "", orderType = "2",
			lineOrDay = "1", nowAddr = "", startDistrictLine = "",
			startDistrictDay = "";

	/**
	 * allDayPrice and bookDayPrice are totals for the current day count, and the plus and minus
	 * buttons rescale them. allLinePrice is the full line price that is passed to the tariff
	 * screen.
	 */
	private String allDayPrice = "", bookDayPrice = "", allLinePrice = "";

	private String nowCity;// 当前定位城市

	/**
	 * Holds "1" for carpool or "2" for charter and is set only by the radio group. It is null
	 * until an option is picked, and getLineBookPrice reads it.
	 */
	private String lineType;// 拼车、包车

	/**
	 * Set by getLineBookPrice and null until a price reply arrives.
	 */
	private OpenLineBean.OpenLineEntity lineEntity;// 线路信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this call comes ahead
		// of onCreateView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFullScreen(true);
		super.onCreateView(R.layout.panel_appointment_dialog);
	}

	@Override
	protected void findWidgets() {
		mLineLl = findView(R.id.ll_panel_line_dialog);
		mDayLl = findView(R.id.ll_panel_day_dialog);
		mLineLayout = findView(R.id.rela_panel_line_dialog);
		mDayLayout = findView(R.id.rela_panel_day_dialog);
		mLineTv = findView(R.id.tv_panel_line_dialog);
		mDayTv = findView(R.id.tv_panel_day_dialog);
		mLineIv = findView(R.id.iv_panel_line_dialog);
		mDayIv = findView(R.id.iv_panel_day_dialog);
		mMorePersonLl = findView(R.id.ll_panel_appointline_moreperson);
		mMoneyTv = findView(R.id.tv_panel_appointment_moneydetail);
		mLineSayTv = findView(R.id.tv_panel_appointline_said);
		mCencleBtn = findView(R.id.btn_panel_appointment_cencle);
		mSureBtn = findView(R.id.btn_panel_appointment_sure);

		initLineView();
		initDayView();
	}

	private void initLineView() {
		lineTimeChoose = findView(R.id.tv_appoint_line_timechoose);
		startDayLl = findView(R.id.ll_appoint_line_start);
		endLineLl = findView(R.id.ll_appoint_line_end);
		startCityLine = findView(R.id.tv_appoint_line_startcity);
		startAddLine = findView(R.id.tv_appoint_line_startadd);
		endCityLine = findView(R.id.tv_appoint_line_endcity);
		endAddLine = findView(R.id.tv_appoint_line_endadd);
		personNumLine = findView(R.id.tv_panel_appointline_personnum);
		mGroup = findView(R.id.rg_isspell);
		castLine = findView(R.id.tv_panel_appointline_cast);
	}

	private void initDayView() {
		mDayPriceYv = findView(R.id.tv_appoint_day_cast);
		dayTimeChoose = findView(R.id.tv_appoint_day_timechoose);
		startLineLl = findView(R.id.ll_appoint_day_start);
		startCityDay = findView(R.id.tv_appoint_day_startcity);
		startAddDay = findView(R.id.tv_appoint_day_startadd);
		mDaySayTv = findView(R.id.tv_panel_appointment_day_said);
		mDayMoneyTv = findView(R.id.tv_panel_appointment_day_moneydetail);
		mDayNumTv = findView(R.id.tv_panel_appointment_daynum);
		mJiaIv = findView(R.id.iv_panel_appointment_jia);
		mJianIv = findView(R.id.iv_panel_appointment_jian);
	}

	@Override
	protected void initComponent() {
		startPointLine = getIntent().getStringExtra("startPoint");
		// Both tabs start at the caller's point, and the 852 and 862 pickers later change each one
		// separately.
		startPointDay = getIntent().getStringExtra("startPoint");

		// Day prices come from preferences, with "" when none are stored, and the booking price is
		// what the day tab shows first.
		allDayPrice = PreferUtils.getString("allDayPrice", "");
		bookDayPrice = PreferUtils.getString("bookDayPrice", "");
		nowCity = getIntent().getStringExtra("nowCity");
		nowAddr = getIntent().getStringExtra("nowAddress");
		startDistrictLine=getIntent().getStringExtra("nowDistrict");
		startDistrictDay=getIntent().getStringExtra("nowDistrict");

		mDayPriceYv.setText(bookDayPrice);
		startCityLine.setText(nowCity);
		startAddLine.setText(nowAddr);
		startCityDay.setText(nowCity);
		startAddDay.setText(nowAddr);
	}

	@Override
	protected void initListener() {
		mLineLayout.setOnClickListener(this);
		mDayLayout.setOnClickListener(this);
		mMorePersonLl.setOnClickListener(this);
		mMoneyTv.setOnClickListener(this);
		mDayMoneyTv.setOnClickListener(this);
		mJiaIv.setOnClickListener(this);
		mJianIv.setOnClickListener(this);
		mLineSayTv.setOnClickListener(this);
		mDaySayTv.setOnClickListener(this);
		mCencleBtn.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
		lineTimeChoose.setOnClickListener(this);
		dayTimeChoose.setOnClickListener(this);
		startLineLl.setOnClickListener(this);
		endLineLl.setOnClickListener(this);
		startDayLl.setOnClickListener(this);

		// Each choice sets lineType before isLine so that its check sees a value. orderType is set
		// after the request starts, but goLineOrder reads it only on confirm.
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_trip_spell_car:
					lineType = "1";
					isLine();
					orderType = "2";
					break;
				case R.id.rb_trip_contract_car:
					lineType = "2";
					isLine();
					orderType = "3";
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_appoint_day_timechoose:
			IntentUtils.startAtyForResult(this, PanelSelectTimeActivity.class,
					861);
			break;
		case R.id.ll_appoint_day_start:
			IntentUtils.startAtyForResult(
					this,
					SelectLocationActivity.class,
					862,
					ParamUtils.build().put("nowCity", nowCity).put("from", "map")
							.put("isStart", "1").create());
			break;
		case R.id.iv_panel_appointment_jian:
			// Both day buttons rescale the totals by the count shown: they divide down to a
			// per-day price, change the count, then multiply back. For example, a count of 3 and
			// bookDayPrice "300.0" give 100.0 per day, then a count of 2 and "200.0". At a count
			// of 1 the count and price stay the same.
			int dayNum = Integer.parseInt(mDayNumTv.getText().toString());
			allDayPrice = (Double.valueOf(allDayPrice) / dayNum) + "";
			bookDayPrice = (Double.valueOf(bookDayPrice) / dayNum) + "";
			if (dayNum > 1) {
				dayNum -= 1;
			}
			allDayPrice = (Double.valueOf(allDayPrice) * dayNum) + "";
			bookDayPrice = (Double.valueOf(bookDayPrice) * dayNum) + "";
			mDayPriceYv.setText(bookDayPrice);
			mDayNumTv.setText(dayNum + "");
			break;
		case R.id.iv_panel_appointment_jia:
			int dayNum1 = Integer.parseInt(mDayNumTv.getText().toString());
			allDayPrice = (Double.valueOf(allDayPrice) / dayNum1) + "";
			bookDayPrice = (Double.valueOf(bookDayPrice) / dayNum1) + "";
			// Plus stops at 16: from 15 it goes to 16, and at 16 the count and price stay the
			// same.
			if (dayNum1 <= 15) {
				dayNum1 += 1;
			}
			allDayPrice = (Double.valueOf(allDayPrice) * dayNum1) + "";
			bookDayPrice = (Double.valueOf(bookDayPrice) * dayNum1) + "";
			mDayPriceYv.setText(bookDayPrice);
			mDayNumTv.setText(dayNum1 + "");
			break;
		case R.id.tv_panel_appointment_day_said:
			IntentUtils.startAtyForResult(this, PersonSaidActivity.class, 863);
			break;
		case R.id.tv_panel_appointment_day_moneydetail:
			// dayprice is read again from preferences, so it is the stored value and not the total
			// scaled by the day count.
			IntentUtils
					.startAtyWithParams(
							this,
							TripTariffActivity.class,
							ParamUtils.build().put("from", "appointDay")
									.put("lineprice", allDayPrice)
									.put("bookprice", bookDayPrice)
									.put("dayprice",
											PreferUtils
													.getString("allDayPrice",
															"")).create());
			break;
		case R.id.tv_appoint_line_timechoose:
			IntentUtils.startAtyForResult(this, PanelSelectTimeActivity.class,
					851);
			break;
		case R.id.ll_appoint_line_start:
			IntentUtils.startAtyForResult(
					this,
					SelectLocationActivity.class,
					852,
					ParamUtils.build().put("nowCity", nowCity).put("from", "map")
							.put("isStart", "1").create());
			break;
		case R.id.ll_appoint_line_end:
			IntentUtils.startAtyForResult(
					this,
					SelectLocationActivity.class,
					853,
					ParamUtils.build().put("nowCity", nowCity).put("from", "map")
							.put("isStart", "2").create());
			break;
		case R.id.tv_panel_appointline_said:
			IntentUtils.startAtyForResult(this, PersonSaidActivity.class, 854);
			break;
		case R.id.ll_panel_appointline_moreperson:
			IntentUtils.startAtyForResult(this, TripPersonNumActivity.class,
					855);
			break;
		case R.id.tv_panel_appointment_moneydetail:
			// Nothing opens until a price reply or an error has set lineId. A lineId of "0", set
			// by showErrorMessage, shows the tariff without a line, using the cost shown and the
			// per-km price. Any other id uses the line's own prices.
			if (!TextUtils.isEmpty(lineId)) {
				if (lineId.equals("0")) {
					IntentUtils
							.startAtyWithParams(
									this,
									TripTariffActivity.class,
									ParamUtils.build().put("from", "appointNoLine")
											.put("lineprice", allLinePrice)
											.put("kmprice", PreferUtils.getString("kmPrice", ""))
											.put("bookprice",
													castLine.getText()
															.toString())
											.create());
				} else {
					IntentUtils
							.startAtyWithParams(
									this,
									TripTariffActivity.class,
									ParamUtils.build().put("from", "appointLine")
											.put("lineprice",
													lineEntity.getLineprice()
															+ "")
											.put("bookprice",
													lineEntity.getBookprice()
															+ "")
											.put("kmprice",
													PreferUtils.getString(
															"kmPrice", ""))
											.create());
				}
			}

			break;
		// Only the chosen panel is visible and its title turns orange, and lineOrDay records which
		// order confirm will place.
		case R.id.rela_panel_line_dialog:
			lineOrDay = "1";
			mLineLl.setVisibility(View.VISIBLE);
			mDayLl.setVisibility(View.GONE);
			mLineTv.setTextColor(getResources().getColor(R.color.font_orange));
			mDayTv.setTextColor(getResources().getColor(R.color.font_black));
			mLineIv.setVisibility(View.VISIBLE);
			mDayIv.setVisibility(View.INVISIBLE);
			break;
		case R.id.rela_panel_day_dialog:
			lineOrDay = "2";
			mLineLl.setVisibility(View.GONE);
			mDayLl.setVisibility(View.VISIBLE);
			mLineTv.setTextColor(getResources().getColor(R.color.font_black));
			mDayTv.setTextColor(getResources().getColor(R.color.font_orange));
			mLineIv.setVisibility(View.INVISIBLE);
			mDayIv.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_panel_appointment_cencle:
			finish();
			break;
		case R.id.btn_panel_appointment_sure:
			// The line panel books its line (orderType follows the radio group), the day panel a
			// hire by the day (orderType "4").
			if (lineOrDay.equals("1"))
				goLineOrder();
			else if (lineOrDay.equals("2"))
				goDayOrder();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing, so the earlier answers stay.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 851:
				// 预约时间
				timeLine = data.getStringExtra("times");
				lineTimeChoose.setText(timeLine);
				break;
			case 852:
				// 出发市，出发区
				startCityLine.setText(data.getStringExtra("cityName"));
				startAddLine.setText(data.getStringExtra("countyName"));
				startPointLine = data.getStringExtra("startPoint");
				startDistrictLine = data.getStringExtra("ditrictName");
				break;
			// The end place keeps no district; only the start district is sent with the order.
			case 853:
				endCityLine.setText(data.getStringExtra("cityName"));
				endAddLine.setText(data.getStringExtra("countyName"));
				endPointLine = data.getStringExtra("startPoint");
				break;
			case 854:
				imgPathLine = data.getStringExtra("imgPath");
				voicePathLine = data.getStringExtra("voicePath");
				descLine = data.getStringExtra("desc");
				isChildrenLine = data.getStringExtra("isChildren");
				isBagLine = data.getStringExtra("isBag");
				break;
			case 855:
				personNumLine.setText(data.getStringExtra("personNum"));
				// Without a line the cost shows "0.00". With a line, only carpool scales by the
				// count, so a charter keeps the price set in getLineBookPrice. For example, 3
				// people and a book price of 20 show 60.
				if (lineEntity != null) {
					if (lineType.equals("1")) {
						allLinePrice = Integer.parseInt(personNumLine.getText().toString())
								* lineEntity.getLineprice()+"";
						castLine.setText(Integer.parseInt(personNumLine
								.getText().toString())
								* lineEntity.getBookprice() + "");
					}
				} else {
					castLine.setText("0.00");
				}
				// The passenger screen also supplies the rider's name and phone, the booking phone
				// and the help flag, all of which are sent with the line order.
				ridePersonNameLine = data.getStringExtra("ridePersonName");
				ridePersonTellLine = data.getStringExtra("ridePersonTell");
				appointPersonTellLine = data.getStringExtra("appointPersonTell");
				isHelpLine = data.getStringExtra("isHelp");
				break;
			case 861:
				timeDay = data.getStringExtra("times");
				dayTimeChoose.setText(timeDay);
				break;
			case 862:
				startCityDay.setText(data.getStringExtra("cityName"));
				startAddDay.setText(data.getStringExtra("countyName"));
				startPointDay = data.getStringExtra("startPoint");
				startDistrictDay = data.getStringExtra("ditrictName");
				break;
			case 863:
				imgPathDay = data.getStringExtra("imgPath");
				voicePathDay = data.getStringExtra("voicePath");
				descDay = data.getStringExtra("desc");
				isChildrenDay = data.getStringExtra("isChildren");
				isBagDay = data.getStringExtra("isBag");
				break;
			}
		}
	}

	// 检查线路，拿价格等
	private void isLine() {
		// An exception from any check or from the price request ends up here, and its message is
		// shown as a toast.
		try {
			RuleCheckUtils.checkEmpty(startCityLine.getText().toString(), "请选择起点");
			RuleCheckUtils.checkEmpty(endCityLine.getText().toString(), "请选择终点");
			RuleCheckUtils.checkEmpty(lineType, "请选择拼车或者包车服务");
			ProxyUtils
					.getHttpProxy()
					.getLineBookPrice(this, startCityLine.getText().toString(),
							endCityLine.getText().toString(), lineType);
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Takes the price reply for the chosen line. Carpool multiplies the line and booking prices by
	 * the passenger count shown, so that count must be an integer string, while charter uses the
	 * prices as they are. For example, 2 people with a line price of 50 and a book price of 10
	 * give 100 and 20.
	 */
	protected void getLineBookPrice(OpenLineBean bean) {
		lineEntity = bean.getData();
		lineId = bean.getData().getLineid();
		if (lineType.equals("1")) {
			allLinePrice = Integer.parseInt(personNumLine.getText().toString())
					* lineEntity.getLineprice()+"";
			castLine.setText(Integer.parseInt(personNumLine.getText()
					.toString())
					* lineEntity.getBookprice() + "");
		} else {
			allLinePrice = lineEntity.getLineprice()+"";
			castLine.setText(lineEntity.getBookprice() + "");
		}
	}
	
	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		if(errorCode==0){
			lineId="0";
			mGroup.check(R.id.rb_trip_contract_car);
		}
	}

	private void goLineOrder() {
		// An empty lineId means neither a price reply nor an error has arrived yet, so there is no
		// line to book.
		if (TextUtils.isEmpty(lineId)) {
			ToastUtils.custom("请先选择线路");
		} else if (canBook(timeLine)) {
			// If the passenger screen gave no rider phone, the logged-in user's phone is used.
			String rideTell = TextUtils.isEmpty(ridePersonTellLine) ? SessionUtils.getUserPhone() : ridePersonTellLine;
			lineBook(orderType, timeLine, rideTell, ridePersonNameLine, isHelpLine, appointPersonTellLine,
					startAddLine, startPointLine, endAddLine.getText().toString(), endPointLine,
					personNumLine.getText().toString(), lineId, startCityLine, startDistrictLine,
					imgPathLine, voicePathLine, descLine, isBagLine, isChildrenLine, "");
		}
	}

	/** The day panel's order: the user rides, from the day start, for the counted days. */
	private void goDayOrder() {
		// A day order sends type "4" with no end point, line or person count, and passes the day
		// count shown as days.
		if (canBook(timeDay)) {
			lineBook("4", timeDay, SessionUtils.getUserPhone(), "", "0", "", startAddDay,
					startPointDay, "", "", "", "", startCityDay, startDistrictDay, imgPathDay,
					voicePathDay, descDay, isBagDay, isChildrenDay, mDayNumTv.getText().toString());
		}
	}

	/** Time, login, then stored phone: the first one missing is asked for and false returned. */
	private boolean canBook(String time) {
		if (TextUtils.isEmpty(time)) {
			ToastUtils.custom("请选择预约时间");
		} else if (!SessionUtils.isLogin()) {
			IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
		} else if (SessionUtils.getUserPhone().isEmpty()) {
			IntentUtils.startAty(this, CallYouActivity.class);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Sends the order. With a remark photo or voice note it goes as a multipart form; either way
	 * the reply reaches goLineBook.
	 */
	private void lineBook(String type, String time, String rideTell, String rideName, String isHelp,
			String helpTell, TextView startAdd, String startPoint, String endName, String endPoint,
			String personNum, String line, TextView city, String district, String imgPath,
			String voicePath, String desc, String isBag, String isChildren, String days) {
		// Without a photo or voice note the proxy sends the plain fields, with image and voice as
		// "" and order source "2".
		if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(voicePath)) {
			ProxyUtils.getHttpProxy().goLineBook(this, SessionUtils.getUserId(), rideTell, rideName,
					startAdd.getText().toString(), startPoint, endName, endPoint, personNum, isHelp,
					helpTell, line, city.getText().toString(), district, "", "", desc, isBag,
					isChildren, "2", time, type, days);
			return;
		}
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", SessionUtils.getUserId());
			params.put("phone", rideTell);
			params.put("realname", rideName);
			params.put("startName", startAdd.getText().toString());
			params.put("startPoint", startPoint);
			params.put("endName", endName);
			params.put("endPoint", endPoint);
			params.put("personNumber", personNum);
			params.put("isHelp", isHelp);
			params.put("helpBookPhone", helpTell);
			params.put("lineId", line);
			params.put("city", city.getText().toString());
			params.put("district", district);
			// A path naming a missing file makes RequestParams throw FileNotFoundException, which
			// stops the upload and shows a toast.
			if (!TextUtils.isEmpty(imgPath)) {
				params.put("img", new File(imgPath));
			}
			if (!TextUtils.isEmpty(voicePath)) {
				params.put("voice", new File(voicePath));
			}
			params.put("desc", desc);
			params.put("isBag", isBag);
			params.put("isChildren", isChildren);
			params.put("orderSource", "2");
			params.put("goTime", time);
			params.put("orderType", type);
			params.put("days", days);
			FileUtils.directDriver(Constant.SERVER_URL + "goLineBook", params, 824, this);
		} catch (FileNotFoundException e) {
			ToastUtils.custom("上传失败");
		}
	}

	/**
	 * Receives the order reply and passes the order id from bean.getData() to the payment screen.
	 * The panel then finishes so that going back does not return to the form.
	 */
	protected void goLineBook(InfoBean bean) {// 预约
		ToastUtils.custom("叫车成功，请等待司机");
		IntentUtils
				.startAtyForResult(
						this,
						AppointPayForActivity.class,
						824,
						ParamUtils.build().put("orderId", bean.getData()).create());
		finish();
	}

}
