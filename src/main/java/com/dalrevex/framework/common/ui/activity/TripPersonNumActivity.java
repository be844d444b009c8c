/*
 * Collects the passenger count and, when the checkbox marks a booking made for someone else, the
 * rider's and booker's contact fields, then hands them back to the calling screen as result
 * extras. The radio group updates personNum, the checkbox flips isHelp and shows or hides the
 * extra input block, and the confirm button reads both values to build the result. Cancel finishes
 * without calling setResult.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 乘客人数
 * 
 */
public class TripPersonNumActivity extends BaseActivity implements
		View.OnClickListener {

	private CheckBox mBox;
	private LinearLayout layout;
	private Button mSureBtn, mCencleBtn;
	private RadioGroup group;

	/**
	 * Stays "1" if the user never touches the radio group; ids other than the four handled cases
	 * leave it unchanged.
	 */
	private String personNum = "1";
	
	private String ridePersonName="";//乘车人
	private String ridePersonTell="";//乘车人
	private String appointPersonTell="";//约车人
	/**
	 * String flag, "1" for booking on someone else's behalf and "0" otherwise; onClick compares it
	 * by value to choose the confirm branch.
	 */
	private String isHelp="0";//是够代约车
	
	private EditText rideName,rideTell,appointTell;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.onCreateView(R.layout.activity_trip_personnum);
	}

	@Override
	protected void findWidgets() {
		mBox = findView(R.id.cb_trip_personnum);
		layout = findView(R.id.ll_trip_personnum);
		mSureBtn = findView(R.id.btn_trip_personnum_sure);
		mCencleBtn = findView(R.id.btn_trip_personnum_cencle);
		group = findView(R.id.rgt_trip_personnum);
		
		rideName=findView(R.id.et_trip_personnum_ridename);
		rideTell=findView(R.id.et_trip_personnum_ridetell);
		appointTell=findView(R.id.et_trip_personnum_appointtell);
	}

	@Override
	protected void initListener() {
		mBox.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
		mCencleBtn.setOnClickListener(this);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbt_my_collectlist_one:
					personNum = "1";
					break;
				case R.id.rbt_my_collectlist_two:
					personNum = "2";
					break;
				case R.id.rbt_my_collectlist_three:
					personNum = "3";
					break;
				case R.id.rbt_my_collectlist_four:
					personNum = "4";
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_trip_personnum:
			// The click has already toggled the box, so isChecked reflects the new state.
			if (mBox.isChecked()) {
				isHelp="1";
				layout.setVisibility(View.VISIBLE);
			}else{
				isHelp="0";
				layout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_trip_personnum_cencle:
			finish();
			break;
		case R.id.btn_trip_personnum_sure:
			//没有代约车（乘车人和约车人都是自己）
			if(isHelp.equals("0")){
				ridePersonName="";
				ridePersonTell=SessionUtils.getUserPhone();
				appointPersonTell="";
				
				Intent intent = new Intent();
				// These five extra keys are what the caller reads back from the result Intent.
				intent.putExtra("ridePersonName", ridePersonName);
				intent.putExtra("ridePersonTell", ridePersonTell);
				intent.putExtra("appointPersonTell", appointPersonTell);
				intent.putExtra("personNum", personNum);
				intent.putExtra("isHelp", isHelp);
				setResult(RESULT_OK, intent);
				finish();
			}else if(isHelp.equals("1")){//代约车
				// Any exception from the checks skips setResult and finish, and its message
				// appears as a toast, so the user can correct the fields and confirm again. The
				// rider name is passed through without any check and may be empty.
				try {
					ridePersonName=rideName.getText().toString();
					ridePersonTell=rideTell.getText().toString();
					appointPersonTell=appointTell.getText().toString();
					
					RuleCheckUtils.checkEmpty(ridePersonTell, "请输入乘车人电话");
					RuleCheckUtils.checkPhoneRegex(ridePersonTell);
					RuleCheckUtils.checkEmpty(appointPersonTell, "请输入约车人电话");
					RuleCheckUtils.checkPhoneRegex(appointPersonTell);
					
					Intent intent = new Intent();
					intent.putExtra("ridePersonName", ridePersonName);
					intent.putExtra("ridePersonTell", ridePersonTell);
					intent.putExtra("appointPersonTell", appointPersonTell);
					intent.putExtra("personNum", personNum);
					intent.putExtra("isHelp", isHelp);
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.custom(e.getMessage());
				}
			}
			
			
			break;
		}
	}
}
