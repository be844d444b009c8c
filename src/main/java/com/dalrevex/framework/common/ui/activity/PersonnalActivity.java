/*
 * Runs the personal-centre screen. Its header shows either a guest view or the signed-in user's
 * avatar, name, points and star rating. asyncRetrive picks between the two: with no login it
 * resets the header, and with a login it asks the HTTP proxy for the user's profile.
 * refreshSelfInfos fills the header from a LoginBean. Menu taps that need an account send a
 * logged-out user to LoginActivity with request code 101. Logout opens LoginActivity with request
 * code 888. A successful return on either code, or a broadcast picked up by the inner receiver,
 * runs asyncRetrive again. The receiver is registered in initComponent and released in onDestroy.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.SystemUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.base.tools.UpdateManger;
import com.dalrevex.framework.common.service.entity.LoginBean;
import com.dalrevex.framework.common.service.entity.UpdateBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.passengers.R;


public class PersonnalActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout myTripLl;
	private LinearLayout myMoneyLl;
	private LinearLayout myNegtralLl;
	private ImageView shareIv;
	private LinearLayout updataLl;
	private LinearLayout aboutUsLl;
	private LinearLayout feedbackLl;
	private LinearLayout callSystemLl;
	private LinearLayout updataPwdLl;
	private TextView mExitTv;
	
	private TextView mNegtralTv;
	private CircleImageView mPicIv;
	private TextView mNameTv;
	private TextView mMsgNumTv;

	/**
	 * Holds the exact receiver instance registered in initReceiver, because onDestroy must pass
	 * that same object to unregisterReceiver.
	 */
	private MyReciver myReceiver;

	/**
	 * Profile from the latest refreshSelfInfos call; it is null until then. It is passed as-is to
	 * PersonMsgActivity when a signed-in user taps the avatar.
	 */
	private LoginBean.LoginEntity entity;
	private RatingBar mBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_personnal);
	}

	@Override
	protected void findWidgets() {
		myTripLl = findView(R.id.ll_personal_mytrip);
		myMoneyLl = findView(R.id.ll_personal_mymoney);
		myNegtralLl = findView(R.id.ll_personal_mynegtral);
		shareIv = findView(R.id.iv_personal_myshare);
		updataLl = findView(R.id.ll_personal_myupdata);
		aboutUsLl = findView(R.id.ll_personal_aboutus);
		feedbackLl = findView(R.id.ll_personal_feedback);
		callSystemLl = findView(R.id.ll_personal_callsystem);
		updataPwdLl = findView(R.id.ll_personal_updatapwd);
		mExitTv = findView(R.id.tv_personal_exit);
		mNegtralTv = findView(R.id.tv_mypersonal_jifen);
		mPicIv = findView(R.id.img_mypersonal_user_img);
		mNameTv = findView(R.id.tv_mypersonal_name);
		mBar = findView(R.id.rtb_personmsg);
		mMsgNumTv = findView(R.id.tv_personal_msg_num);
	}

	@Override
	protected void initListener() {
		myTripLl.setOnClickListener(this);
		myMoneyLl.setOnClickListener(this);
		myNegtralLl.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		updataLl.setOnClickListener(this);
		aboutUsLl.setOnClickListener(this);
		feedbackLl.setOnClickListener(this);
		callSystemLl.setOnClickListener(this);
		updataPwdLl.setOnClickListener(this);
		mExitTv.setOnClickListener(this);
		mPicIv.setOnClickListener(this);
	}

	@Override
	protected void initComponent() {
		initReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so an avatar changed on another screen shows on return. An empty
		// session avatar leaves the current image in place.
		if (!TextUtils.isEmpty(SessionUtils.getAvatar())){
			ImageLoader.getInstance().displayImage(SessionUtils.getAvatar(), mPicIv, PassagersApplication.getSimpleOptions(R.drawable.icon_login, R.drawable.icon_login));
		}
	}

	/**
	 * 初始化广播接收
	 */
	private void initReceiver() {
		// The receiver reacts only to PassagersApplication.RECIVER_UPDATA.
		IntentFilter filter = new IntentFilter();
		filter.addAction(PassagersApplication.RECIVER_UPDATA);
		myReceiver = new MyReciver();
		registerReceiver(myReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		// Each account-only entry checks the session first. Request code 101 tells
		// onActivityResult to reload the header after a successful login.
		switch (v.getId()) {
		case R.id.img_mypersonal_user_img:
			if(!SessionUtils.isLogin()){
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			}else{
				IntentUtils.startAtyWithSerialObj(this, PersonMsgActivity.class, "loginEntity", entity);
			}
			
			break;
			//我的行程
		case R.id.ll_personal_mytrip:
			if (!SessionUtils.isLogin()) {
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			} else {
				IntentUtils.startAty(this, MyTripListActivity.class);
			}
			break;
			//我的钱包
		case R.id.ll_personal_mymoney:
			if(!SessionUtils.isLogin()){
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			}else {
				IntentUtils.startAty(this, MyMoneyActivity.class);
			}
			break;
			//我的积分
		case R.id.ll_personal_mynegtral:
			// The points entry only shows a toast and opens nothing.
			ToastUtils.custom("该功能敬请期待^^^");
			break;
			//修改密码
		case R.id.ll_personal_updatapwd:
			if(!SessionUtils.isLogin()){
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			}else {
				IntentUtils.startAty(this, SettingpassActivity.class);
			}
			break;
			//拨打客服电话
		case R.id.ll_personal_callsystem:
			// The service number comes from the "kftel" preference. With no number stored the tap
			// does nothing. ACTION_DIAL only pre-fills the dialer, so it places no call by itself.
			String phoneNum = PreferUtils.getString("kftel", "");
			if (!TextUtils.isEmpty(phoneNum)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));  
				startActivity(intent);
			}
			break;
			//问题反馈
		case R.id.ll_personal_feedback:
			if (!SessionUtils.isLogin()) {
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			}else {
				IntentUtils.startAty(this, FeedBackActivity.class);
			}
			break;
			//关于我们
		case R.id.ll_personal_aboutus:
			IntentUtils.startAty(this, AboutUsActivity.class);
			break;
			//检查更新
		case R.id.ll_personal_myupdata:
			getUpdate();
			break;
			//退出
		case R.id.tv_personal_exit:
			// Logout clears the session and resets the push alias to an empty string. It then puts
			// the header in the same guest state as asyncRetrive, and opens login with code 888
			// and loginFrom=back.
			SessionUtils.clearPreference();
			JPushInterface.setAlias(PersonnalActivity.this, "", null);
			mPicIv.setImageResource(R.drawable.icon_login_top);
			mNameTv.setText("游客");
			mNegtralTv.setText("");
			mBar.setRating(0);
			IntentUtils.startAtyForResult(this, LoginActivity.class, 888,
					ParamUtils.build().put("loginFrom", "back").create());
			break;
			//分享
		case R.id.iv_personal_myshare:
			if(!SessionUtils.isLogin()){
				IntentUtils.startAtyForResult(this, LoginActivity.class, 101);
			}else {
				IntentUtils.startAty(this, MyShareActivity.class);
			}
			break;
		}
	}

	@Override
	protected void asyncRetrive() {
		// The guest branch must match the logout reset so both paths leave the header identical.
		if (!SessionUtils.isLogin()) {
			mPicIv.setImageResource(R.drawable.icon_login_top);
			mNameTv.setText("游客");
			mNegtralTv.setText("");
			mBar.setRating(0);			
		} else {
			ProxyUtils.getHttpProxy().getSelfInfos(this, SessionUtils.getUserId());
		}
	}

	protected void refreshSelfInfos(LoginBean bean) {
		// Replaces the cached profile that the avatar tap forwards.
		entity = bean.getData();
		ImageLoader.getInstance().displayImage(entity.getAvatar(), mPicIv, PassagersApplication.getSimpleOptions(
				R.drawable.icon_login_top, R.drawable.icon_login_top));
		// The nickname wins when present. Otherwise the login is masked as its first three
		// characters, "****", then everything from index 7: "abcdefghijk" becomes "abc****hijk".
		// If both are empty the name text is left unchanged.
		if (TextUtils.isEmpty(entity.getUser_nicename())) {
			if (!TextUtils.isEmpty(entity.getUser_login())) {
				mNameTv.setText(entity.getUser_login().substring(0, 3) + "****"
						+ entity.getUser_login().substring(7));
			}
		} else {
			mNameTv.setText(entity.getUser_nicename());
		}
		mNegtralTv.setText(entity.getScore()+ " 积分");
		// A star value of "0" is shown as 3 stars. Any other value is parsed as a float, so "4.5"
		// gives 4.5.
		if (entity.getStar().equals("0")) {
			mBar.setRating(3);
		}else {
			mBar.setRating(Float.parseFloat(entity.getStar()));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Both the login-gate code 101 and the logout
		// code 888 just reload the header.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				asyncRetrive();
				break;
			case 888:
				asyncRetrive();
				break;
			}
		}
	}

	/**
	 * Any broadcast matching the filter from initReceiver makes the header reload.
	 */
	class MyReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			asyncRetrive();
		}

	}

	/**
	 * 初始化升级
	 */
	private void getUpdate() {
		ProxyUtils.getHttpProxy().getAppUpdate(this);
	}
	
	
	protected void getAppUpdate(UpdateBean bean) {
		// The badge is made visible before the check, so it shows whatever the comparison gives.
		// The server version code is parsed as an integer and compared with the installed one:
		// "12" against 11 starts UpdateManger with the download URL, while an equal or lower value
		// does nothing.
		mMsgNumTv.setVisibility(View.VISIBLE);
		try {
			if (Integer.parseInt(bean.getData().getVersioncode()) > SystemUtils.getVersionCode(this)) {
				UpdateManger updateManger = new UpdateManger(this);
				updateManger.checkUpdateInfo(bean.getData().getUrl());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initReceiver.
		unregisterReceiver(myReceiver);
	}

}
