/*
 * A LinearLayout with three ScrollerNumberTimePicker wheels for day, hour and minute. Each
 * constructor rebuilds the static label lists: 15 day labels, 24 hours and 60 minutes.
 * onFinishInflate fills the wheels, and the select listeners refill the hour and minute wheels: on
 * the first day, only times about 21 minutes or more from now are offered, and later days get the
 * full lists. Each finished selection posts REFRESH_VIEW to a Handler, which calls the
 * OnSelectingListener with true.
 */
package com.dalrevex.framework.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalrevex.framework.passengers.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeCityPicker extends LinearLayout {

	private static final int REFRESH_VIEW = 0x001;
	private Context context;
	private String city_string;
	private String city_code_string;
	private ScrollerNumberTimePicker daysPicker;
	private ScrollerNumberTimePicker hourPicker;
	private ScrollerNumberTimePicker minutePicker;
	private OnSelectingListener onSelectingListener;
	/**
	 * Static, so each new instance replaces these lists for every instance.
	 */
	private static ArrayList<String> days = new ArrayList<String>();
	private static ArrayList<String> hour = new ArrayList<String>();
	private static ArrayList<String> minute = new ArrayList<String>();
	private String sysDate = "";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
	
	public TimeCityPicker(Context context) {
		super(context);
		this.context = context;
		getTime();
	}

	public TimeCityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getTime();
	}

	private void getTime(){
		Date date = new Date();
		sysDate = this.sdf.format(date);
		
		getHourNum();
		getMinuteNum();
		getDaysNum();

	}
	
	
	/**
	 * 获取小时数据
	 */
	private void getHourNum(){
		// A new list is built rather than the old one cleared, so lists already passed to a wheel
		// keep their entries.
		hour = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			// Pads to two digits, so 5 becomes "05" followed by the hour suffix.
			if(i<10){
				hour.add("0"+i+"时");
			}else{
				hour.add(i+"时");
			}
		}
	}
	/**
	 * 获取分钟数据
	 */
	private void getMinuteNum(){
		minute = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			if(i<10){
				minute.add("0"+i+"分");
			}else {
				minute.add(i+"分");
			}
		}
	}
	/**
	 * 获取15天数据
	 */
	private void getDaysNum() {
		days = new ArrayList<String>();
		// Offsets 0 to 14 give 15 labels; after a late-evening rollover they cover tomorrow
		// through 15 days ahead.
		for (int i = 0; i < 15; i++) {
			days.add(getDateOfFiftenday(i));
		}
	}

	/**
	 * Builds the label for day offset num. If now plus 21 minutes reaches hour 24, num shifts by
	 * one, as the hour list wraps then. At 23:39, 39+21=60 ≥ 60, so h becomes 24 and entry 0 shows
	 * the tomorrow label with tomorrow's date.
	 */
	private String getDateOfFiftenday(int num) {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		if(c.get(Calendar.MINUTE)+21>=60){
			h++;
		}
		if(h==24){
			num++;
		}
		long t = c.getTimeInMillis();
		// This is int arithmetic; the largest num is 15, and 86,400,000 × 15 = 1,296,000,000 still
		// fits in an int.
		long l = t + 24 * 60 * 60 * 1000 * num;
		Date d = new Date(l);

		String s = "";
		// Offsets 0, 1 and 2 get a relative-day prefix with the weekday name, and larger offsets
		// use the month-day format.
		if (num == 0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("今天(EEEE)");
			s = dateFormat.format(d);
		} else if (num == 1) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("明天(EEEE)");
			s = dateFormat.format(d);
		} else if (num == 2) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("后天(EEEE)");
			s = dateFormat.format(d);
		} else {
			s = sdf.format(d);
		}

		return s;
	}

	/**
	 * 获取今日剩余时间
	 * @return
	 */
	private ArrayList<String> getHours() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		// Example: at 14:45, 45+21=66 ≥ 60, so h=15 and the list holds hours 15 through 23. At
		// 23:40, h becomes 24 and then resets to 0, giving all 24 hours, which matches the day
		// list shifting to tomorrow.
		if(c.get(Calendar.MINUTE)+21>=60){
			h++;
		}
		if(h==24){
			h = 0;
		}
		ArrayList<String> hours = new ArrayList<String>();
		for (int i = h; i < 24; i++) {
			if(i<10){
				hours.add("0"+i+"时");
			}else{
				hours.add(i+"时");
			}
		}
		return hours;
	}
	
	/**
	 * 获取当前小时剩余的分钟
	 * @return
	 */
	private ArrayList<String> getMinute() {
		Calendar c = Calendar.getInstance();
		// Example: at 14:45, t=66-60=6, so minutes run from 06 to 59; at 14:10, t=31, so they run
		// from 31 to 59.
		int t = c.get(Calendar.MINUTE)+21;
		if(t>=60){
			t = t-60;
		}
		ArrayList<String> minutes = new ArrayList<String>();
		for (int i = t; i < 60; i++) {
			if(i<10){
				minutes.add("0"+i+"分");
			}else{
				minutes.add(i+"分");
			}
		}
		return minutes;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case REFRESH_VIEW:
				if (onSelectingListener != null)
					onSelectingListener.selected(true);
				break;
			}

		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);

		// The layout ids year, month and days hold the day, hour and minute wheels in that order.
		daysPicker = findViewById(R.id.year);
		hourPicker = findViewById(R.id.month);
		minutePicker = findViewById(R.id.days);

		// The starting state treats the first day as selected, so the hour and minute wheels get
		// the restricted lists.
		daysPicker.setData(TimeCityPicker.days);
		daysPicker.setDefault(0);
		hourPicker.setData(getHours());
		hourPicker.setDefault(0);
		minutePicker.setData(getMinute());
		minutePicker.setDefault(0);

		daysPicker.setOnSelectListener(new ScrollerNumberTimePicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				// id is the selected index, and index 0 is the first day label, the only day with
				// limited times.
				if (id == 0) {
					hourPicker.setData(getHours());
					hourPicker.setDefault(0);
					minutePicker.setData(getMinute());
					minutePicker.setDefault(0);
				} else {
					hourPicker.setData(hour);
					hourPicker.setDefault(0);
					minutePicker.setData(minute);
					minutePicker.setDefault(0);
				}

				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);

			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		hourPicker.setOnSelectListener(new ScrollerNumberTimePicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;
				// Minutes are limited only when the first hour is picked and the selected day
				// matches the first day label.
				if(id==0 && days.get(0).equals(daysPicker.getSelectedText())){
					minutePicker.setData(getMinute());
					minutePicker.setDefault(0);
				}else{
					minutePicker.setData(minute);
					minutePicker.setDefault(0);
				}
				minutePicker.setDefault(0);

				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		minutePicker.setOnSelectListener(new ScrollerNumberTimePicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text == null || text.equals(""))
					return;

				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	/**
	 * May be null; the handler checks before each call.
	 */
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getCity_code_string() {
		return city_code_string;
	}

	/**
	 * These getters use the wheels, which are set only in onFinishInflate, so calling them before
	 * inflation throws a NullPointerException.
	 */
	public String getDayString() {
		return daysPicker.getSelectedText();
	}

	public String getHourString() {
		return hourPicker.getSelectedText();
	}

	public String getMinuteString() {
		return minutePicker.getSelectedText();
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}

}
