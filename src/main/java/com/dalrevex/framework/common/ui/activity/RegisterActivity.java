/*
 * Serves both new-account registration and password recovery, chosen by the "from" extra: "find"
 * switches type to "2", retitles the screen and hides the agreement row. Asking for a code
 * validates the phone and sends it with type through the HTTP proxy; refreshVerifyCode then starts
 * a 60-second countdown on the button. Submitting validates every field and sends an MD5-hashed
 * password through goFindPwd or goRegister. Recovery then finishes with RESULT_OK, while
 * registration opens PerfectInfoActivity and finishes once that screen returns OK.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.MD5Util;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.TimeCountUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.CodeBean;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.util.List;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 电话号
	 */
	private EditText mTelEt;
	/**
	 * 验证码
	 */
	private EditText mCodeEt;
	/**
	 * 密码
	 */
	private EditText mPwdEt;
	/**
	 * 获取验证码
	 */
	private Button mGetCodeBtn;
	/**
	 * 注册按钮
	 */
	private Button mRegisterBtn;
	/**
	 * 注册协议
	 */
	private TextView mProtocolTv;
	/**
	 * 注册协议
	 */
	private LinearLayout mProtocolLl;
	/**
	 * 协议复选框
	 */
	private CheckBox mCheckBox;
	/**
	 * 标题
	 */
	private TextView mTitleTv;
	/**
	 * 此处代表着注册用
	 */
	private String type = "1";
	/**
	 * 标记找回密码 注册进入来的
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_register_first);
	}

	@Override
	protected void findWidgets() {
		mTelEt = findView(R.id.et_register_tel);
		mCodeEt = findView(R.id.et_register_code);
		mPwdEt = findView(R.id.et_register_pwd);
		mGetCodeBtn = findView(R.id.btn_register_get_code);
		mRegisterBtn = findView(R.id.btn_register_register);
		mProtocolTv = findView(R.id.tv_register_protocol);
		mProtocolLl = findView(R.id.ll_register_protocol);
		mCheckBox = findView(R.id.cbox_register);
		mTitleTv = findView(R.id.tv_title);
	}

	@Override
	protected void initListener() {
		mGetCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mProtocolTv.setOnClickListener(this);

		// Strips every character listed in digits from the password as it is typed.
		mPwdEt.addTextChangedListener(new TextWatcher() {
			String tmp = "";
			String digits = "/\\:*?<>|\"\n\t"; // 需要过滤的字符

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A setText in afterTextChanged moves the caret, so it is put back at the end
				// after each change and typing keeps appending.
				mPwdEt.setSelection(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Snapshot of the text before the edit, compared in afterTextChanged.
				tmp = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// Ends the loop that setText starts, since setText fires this watcher again.
				// Example: with "a" shown, typing "?" gives "a?", which is filtered to "a" and
				// set. The re-entry sees before "a?" and after "a", so it sets "a" again. The next
				// pass sees "a" before and after and returns.
				if (str.equals(tmp))
					return;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str.length(); i++)
					if (digits.indexOf(str.charAt(i)) < 0)
						sb.append(str.charAt(i));
				tmp = sb.toString();
				mPwdEt.setText(tmp);
			}
		});
	}

	@Override
	protected void excuteOther() {
		// "find" selects recovery mode; any other value keeps registration.
		from = getIntent().getStringExtra("from");
		if (from.equals("find")) {
			// Recovery sends "2" as the code type instead of the default "1".
			type = "2";
			mTitleTv.setText("找回密码");
			mProtocolLl.setVisibility(View.GONE);
			mRegisterBtn.setText(getResources().getString(R.string.register_first_finish));
		}
	}

	@Override
	protected void initComponent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_get_code:
			try {
				String tell = mTelEt.getText().toString();
				// Each check throws on failure, and the catch below toasts its message.
				RuleCheckUtils.checkEmpty(tell, "请输入手机号");
				RuleCheckUtils.checkPhoneRegex(tell);
				getCode(tell);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.custom(e.getMessage());
			}
			break;
		case R.id.tv_register_protocol:
			// 跳转注册协议
			IntentUtils.startAtyWithParams(this, WebProtocolActivity.class,
					ParamUtils.build().put("title", "注册协议").put("url", Constant.SERVER_URL + "Useprotocol")
							.create());
			break;
		case R.id.btn_register_register:
			try {
				String tell = mTelEt.getText().toString();
				String password = mPwdEt.getText().toString();
				// Order decides which message shows first: empty fields, then phone format, then
				// password length.
				RuleCheckUtils.checkEmpty(tell, "请输入手机号");
				RuleCheckUtils.checkEmpty(mCodeEt.getText().toString(), "请输入验证码");
				RuleCheckUtils.checkEmpty(password, "请输入密码");
				RuleCheckUtils.checkPhoneRegex(tell);
				RuleCheckUtils.checkPwdLength(password);
				// 最终再根据标示 判断
				if (from.equals("find")) {
					findPwd(tell, password, mCodeEt.getText().toString());
				} else {
					if (mCheckBox.isChecked()) {
						goRegister(tell, password, mCodeEt.getText().toString());
					} else
						ToastUtils.custom("请勾选注册协议");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.custom(e.getMessage());
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 */
	private void getCode(String phone) {
		// Passes the current type, so the request differs between registration and recovery.
		ProxyUtils.getHttpProxy().getVerifyCode(this, type, phone);
	}

	/**
	 * 验证码回调
	 * 
	 * @param bean
	 */
	protected void refreshVerifyCode(CodeBean bean) {
		ToastUtils.custom("系统正在发送短信验证码，请注意查收");
		// Counts 60,000 ms in 1,000 ms steps, i.e. 60 ticks, on the get-code button.
		TimeCountUtils countUtils = new TimeCountUtils(this, 1000 * 60, 1000, mGetCodeBtn);
		countUtils.start();
	}

	/**
	 * 找回密码
	 * 
	 * @param phone
	 * @param password
	 * @param code 短信验证码, 由服务端校验
	 */
	private void findPwd(String phone, String password, String code) {
		// The password is sent as MD5Util's hash of its UTF-8 text, not as typed.
		ProxyUtils.getHttpProxy().goFindPwd(this, phone, MD5Util.MD5Encode(password, "UTF-8"), code);
	}
	
	/**
	 * 找回密码回调
	 * 
	 * @param bean
	 */
	protected void refreshgoFindPwd(InfoBean bean) {
		ToastUtils.custom(bean.getData());
		// RESULT_OK tells the calling screen that recovery succeeded.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 * @param password
	 * @param code 短信验证码, 由服务端校验
	 */
	private void goRegister(String phone, String password, String code) {
		ProxyUtils.getHttpProxy().goRegister(this, phone, MD5Util.MD5Encode(password, "UTF-8"), code);
	}
	
	/**
	 * 注册提交回调
	 * 
	 * @param bean
	 */
	protected void refreshgoRegister(InfoBean bean) {
		// The reply's data is passed on as userId; request code 888 routes the result to
		// onActivityResult.
		IntentUtils.startAtyForResult(this, PerfectInfoActivity.class, 888,
				ParamUtils.build().put("userId", bean.getData()).put("from", "register").create());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results close this screen; 888 and 999 are handled the same way, and anything
		// else keeps it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 888:
				setResult(RESULT_OK);
				finish();
				break;
			case 999:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
