/*
 * A sign-in screen offering phone-and-password login and QQ or WeChat login through the UMeng
 * share SDK. Password login checks the fields, then sends the phone and an MD5 hash of the
 * password through the HTTP proxy, and refreshgoLogin handles a success. Third-party login reuses
 * the token and profile cached in SessionUtils if the platform is already authorized. Otherwise it
 * runs doOauthVerify, then thirdLoginSuccess, and then goLoginOthers(). goLoginOthers(OthersBean)
 * handles that success. Both success handlers save the account in SessionUtils, set the JPush
 * alias to the user id, return the data as "loginInfo" with RESULT_OK, open MainActivity when
 * loginFrom is "first", and finish.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.MD5Util;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.LoginBean;
import com.dalrevex.framework.common.service.entity.OthersBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.util.Map;
import java.util.Set;

/**
 * 功能描述：登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mTelEt, mPwdEt;
	private TextView mFindTv, mRegisterTv;
	private Button mLoginBtn, mQQLoginBtn, mWeiXinLoginBtn;
	private UMShareAPI mShareAPI;
	/**
	 * Set by the QQ or WeChat click just before thirdLogin, which reads it.
	 */
	private SHARE_MEDIA platform;
	/**
	 * This field and the ones below are shared state. The session cache or the OAuth callbacks
	 * fill them, and goLoginOthers() sends them to the server.
	 */
	private String access_token;// 用户访问凭证
	private String openid;// 第三方用户id
	/**
	 * initComponent replaces this with the intent extra, which may be null. The
	 * "first".equals(loginFrom) checks are written so that null is handled.
	 */
	private String loginFrom = ""; // 登录来源
	private int source; // 2=微信，3=QQ
	private String nick_name;// 用户名称
	private String img;// 用户头像

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_login);
	}

	@Override
	protected void findWidgets() {
		mTelEt = findView(R.id.et_login_account);
		mPwdEt = findView(R.id.et_login_pwd);
		mFindTv = findView(R.id.tv_login_forget_pwd);
		mRegisterTv = findView(R.id.tv_login_register);
		mLoginBtn = findView(R.id.btn_login_login);
		mQQLoginBtn = findView(R.id.btn_login_qq);
		mWeiXinLoginBtn = findView(R.id.btn_login_weixin);
		// The UMShareAPI instance serves the OAuth call, the profile fetch and onActivityResult.
		mShareAPI = UMShareAPI.get(this);
	}

	@Override
	protected void initListener() {
		mFindTv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mQQLoginBtn.setOnClickListener(this);
		mWeiXinLoginBtn.setOnClickListener(this);
	}

	@Override
	protected void initComponent() {
		loginFrom = getIntent().getStringExtra("loginFrom");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_login:// 登录
			try {
				String tell = mTelEt.getText().toString();
				String password = mPwdEt.getText().toString();
				// Any exception raised in this block is shown as a toast with its message. Because
				// the checks run in this order, an empty phone is reported before an empty
				// password, and both before the phone-format check.
				RuleCheckUtils.checkEmpty(tell, "请输入手机号");
				RuleCheckUtils.checkEmpty(password, "请输入密码");
				RuleCheckUtils.checkPhoneRegex(tell);
				login(tell, password);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.custom(e.getMessage());
			}
			break;
		case R.id.tv_login_forget_pwd:// 忘记密码
			// The forgot-password (999) and register (888) flows both open RegisterActivity and
			// differ only in "from". onActivityResult acts only on code 101, so results for these
			// codes are not handled here.
			IntentUtils.startAtyForResult(this, RegisterActivity.class, 999,
					ParamUtils.build().put("from", "find").create());
			break;
		case R.id.tv_login_register:// 注册
			IntentUtils.startAtyForResult(this, RegisterActivity.class, 888,
					ParamUtils.build().put("from", "register").create());

			break;
		case R.id.btn_login_weixin:// 微信登录
			platform = SHARE_MEDIA.WEIXIN;
			thirdLogin();

			break;
		case R.id.btn_login_qq:// QQ登录
			platform = SHARE_MEDIA.QQ;
			thirdLogin();

			break;
		default:
			break;
		}
	}

	/** 正常登录 ***/
	private void login(String phone, String password) {
		// The password is hashed with MD5 over its UTF-8 bytes, so only the hash goes to the
		// proxy.
		ProxyUtils.getHttpProxy().goLogin(this, phone,
				MD5Util.MD5Encode(password, "UTF-8"));
	}

	/** 登录成功 ***/
	protected void refreshgoLogin(LoginBean bean) {
		Intent intent = new Intent();
		SessionUtils.putAvatar(bean.getData().getAvatar());
		SessionUtils.putUserId(bean.getData().getId());
		SessionUtils.putUserNiceName(bean.getData().getUser_nicename());
		SessionUtils.putUserNiceName(bean.getData().getUser_nicename());
		SessionUtils.putUserPhone(bean.getData().getUser_login());
		SessionUtils.putUserCart(bean.getData().getIdcardno());
		SessionUtils.putPayPwd(bean.getData().getPaypwd());
		// Sets the push alias to the user id as a string, with no tags.
		JPushInterface.setAliasAndTags(getApplicationContext(),bean.getData().getId()+"", null, null);
		intent.putExtra("loginInfo", bean.getData());
		setResult(RESULT_OK, intent);
		// 从引导页登录时引导页已关闭, 登录后进入首页
		if ("first".equals(loginFrom)) {
			IntentUtils.startAty(this, MainActivity.class);
		}
		finish();
	}

	/** 第三方登陆 ***/
	private void thirdLogin() {
		// When the platform is already authorized, the OAuth flow is skipped and the values saved
		// in the session by earlier logins are used. source is 3 for QQ and 2 for anything else.
		if (OauthHelper.isAuthenticated(LoginActivity.this, platform)) {
			access_token = SessionUtils.getAccessToken();
			openid = SessionUtils.getOpenid();
			img = SessionUtils.getAvatar();
			source = platform == SHARE_MEDIA.QQ ? 3 : 2;
			nick_name = SessionUtils.getUserNiceName();
			goLoginOthers();
		} else {
			doOauthVerify(platform);
		}
	}

	private void doOauthVerify(SHARE_MEDIA platform) {
		mShareAPI.doOauthVerify(LoginActivity.this, platform,
				new UMAuthListener() {
					@Override
					public void onError(SHARE_MEDIA platform, int action,
							Throwable t) {
						ToastUtils.custom("授权失败");
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> data) {
						ToastUtils.custom("授权成功，获取用户信息中...");
						// 只记录返回的字段名，不记录凭证内容
						Log.i("grage", data.keySet().toString());
						// WeChat supplies openid in the auth data. QQ's openid comes later, from
						// the platform profile in thirdLoginSuccess.
						if (platform == SHARE_MEDIA.WEIXIN) {
							openid = data.get("openid");// 微信返回参数
							access_token = data.get("access_token");
							thirdLoginSuccess(platform);
						}

						if (platform == SHARE_MEDIA.QQ) {
							access_token = data.get("access_token");
							thirdLoginSuccess(platform);
						}

					}

					/**
					 * @desc 取消授权
					 * @param platform
					 * @param action
					 */
					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						ToastUtils.custom("取消授权");
					}
				});
	}

	/**
	 * 第三方登录成功
	 * 
	 * @param platform
	 */
	private void thirdLoginSuccess(SHARE_MEDIA platform) {
		// Fetches the user profile. The field names differ by platform: QQ uses screen_name and
		// profile_image_url, and WeChat uses nickname and headimgurl.
		mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				ToastUtils.custom("获取失败");
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status,
					Map<String, String> info) {
				ToastUtils.custom("获取用户信息中成功...");
				if (info != null) {
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					for (String key : keys) {
						sb.append(key + "=" + info.get(key).toString() + "\r\n");
					}
					if (platform == SHARE_MEDIA.QQ) {
						source = 3;
						openid = info.get("openid");
						nick_name = info.get("screen_name");// 用户昵称
						img = info.get("profile_image_url");// 用户头像
					}
					if (platform == SHARE_MEDIA.WEIXIN) {
						source = 2;
						nick_name = info.get("nickname");// 用户昵称
						img = info.get("headimgurl");// 用户头像
					}

					// Caches the token, openid and avatar so a later thirdLogin on an authorized
					// platform can reuse them. The nickname it reads there comes from the server
					// response saved in goLoginOthers(OthersBean).
					SessionUtils.putAccessToken(access_token);
					SessionUtils.putOpenid(openid);
					SessionUtils.putAvatar(img);
					goLoginOthers();
				} else {
					// Without profile data, only the status is logged and no server login is
					// attempted.
					Log.d("TestData", "发生错误：" + status);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				ToastUtils.custom("取消");
			}

		});
	}

	/** 第三方登陆 **/
	private void goLoginOthers() {
		// source goes to the server as the text "2" or "3".
		ProxyUtils.getHttpProxy().goLoginOthers(this, openid, access_token,
				nick_name, img, source+"");
	}

	/** 第三方登陆成功返回 ***/
	protected void goLoginOthers(OthersBean bean) {
		// Remembers which platform the account signed in with.
		SessionUtils.putThirdSource(source);
		Intent intent = new Intent();
		SessionUtils.putAvatar(bean.getData().getAvatar());
		SessionUtils.putUserId(bean.getData().getId());
		SessionUtils.putUserNiceName(bean.getData().getUser_nicename());
		SessionUtils.putUserPhone(bean.getData().getUser_login());
		JPushInterface.setAliasAndTags(getApplicationContext(),bean.getData().getId()+"", null, null);
		SessionUtils.putUserCart(bean.getData().getIdcardno());
		SessionUtils.putPayPwd(bean.getData().getPaypwd());
		intent.putExtra("loginInfo", bean.getData());
		setResult(RESULT_OK, intent);
		// 从引导页登录时引导页已关闭, 登录后进入首页
		if ("first".equals(loginFrom)) {
			IntentUtils.startAty(this, MainActivity.class);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded so the share SDK can deliver its authorization callbacks.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful result for code 101 closes this screen with RESULT_OK but without a
			// "loginInfo" extra.
			case 101:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
