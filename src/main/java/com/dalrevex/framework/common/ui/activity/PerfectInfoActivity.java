/*
 * Collects a user's real name, ID-card number, address, optional email and sex, and submits them
 * with the userId from the launching intent through goPerfectUserData. verify relies on
 * RuleCheckUtils throwing on the first missing or malformed field, and shows that exception's
 * message as a toast. On a successful answer, refreshgoPerfectUserData toasts the server's data,
 * stores a value through SessionUtils.putUserCart and closes. Both that path and the back button
 * close with RESULT_OK, so the caller cannot tell skipping from submitting.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener{

	private RadioGroup mSexRg;
	private EditText mNameEt;
	private EditText mIdentyEt;
	private Button mBackBtn;
	private EditText mEmailEt;
	private EditText mAddrEt;
	private Button mConfirmBtn;
	private String userId = "";
	/**
	 * "1" stands for the man radio button and "2" for the woman one. The default "1" matches the
	 * check call at the end of initListener.
	 */
	private String sex="1";
	
	private EditText mTelEt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_perfect_info);
	}
	
	@Override
	protected void findWidgets() {
		mSexRg = findView(R.id.rg_perfect_sex);
		mNameEt = findView(R.id.et_perfect_info_nickname);
		mIdentyEt = findView(R.id.et_perfect_info_identy_no);
		mBackBtn = findView(R.id.btn_perfect_back);
		mEmailEt = findView(R.id.et_perfect_info_email);
		mAddrEt = findView(R.id.et_perfect_info_addr);
		mConfirmBtn = findView(R.id.btn_perfect_confirm);
		
	}
	@Override
	protected void initListener() {
		mBackBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		
//		男女选择
		mSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_perfect_man:
					sex="1";
					break;
					
				case R.id.rb_perfect_women:
					sex="2";
					break;

				default:
					break;
				}
			}
		});
		// check triggers the listener registered just above, so sex is set to "1" and the man
		// button starts out selected.
		mSexRg.check(R.id.rb_perfect_man);
	}

	@Override
	protected void initComponent() {
//		从注册界面来
		userId = getIntent().getStringExtra("userId");
		// Callers must pass a "from" extra, because equals is called on it directly. The back
		// button is shown only when this value is "register".
		if (getIntent().getStringExtra("from").equals("register")) {
			mBackBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_perfect_confirm:
			verify();
			break;
		case R.id.btn_perfect_back:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private void verify() {
		try {
			String name = mNameEt.getText().toString();
			String idCard = mIdentyEt.getText().toString();
			String email = mEmailEt.getText().toString();
			String address = mAddrEt.getText().toString();
			// The checks run in this order: name, ID card and address must be non-empty, then the
			// ID card must match the pattern. Email is never checked and may be empty.
			RuleCheckUtils.checkEmpty(name, "请输入你的真实姓名");
			RuleCheckUtils.checkEmpty(idCard, "请输入你的身份证号码");
			RuleCheckUtils.checkEmpty(address, "请输入你的身份证地址");
			RuleCheckUtils.checkIdCardRegex(idCard);
			ProxyUtils.getHttpProxy().goPerfectUserData(this, userId,sex ,idCard , name, address, email);
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
			e.printStackTrace();
		}
	}
	protected void refreshgoPerfectUserData(InfoBean bean) {
		ToastUtils.custom(bean.getData());
		SessionUtils.putUserCart("xxxxxxxxxxxxxxxxxxx");
		setResult(RESULT_OK);
		finish();
	}

}
