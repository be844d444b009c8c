/*
 * Shows a share menu and sends one set of share content to whichever target the user taps. When
 * the widgets are found, initShare builds a single ShareBeans from the launching intent's "title",
 * "cotent", "targeturl" and "imgurl" extras. Each share row passes that same bean to
 * FootBallSocailShareService.openShare with a different SHARE_MEDIA value, and the cancel row just
 * finishes. mBeans is filled in findWidgets and read on every click, so it has to exist before any
 * click can arrive.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socailshare.FootBallSocailShareService;
import com.umeng.socailshare.ShareBeans;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class PanelShareActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView textViewsQQ,textViewsQzone,textViewsweixin,textViewsCircle;
	private LinearLayout mCencle;
	private ShareBeans mBeans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.dialog_menu_share);
	}

	@Override
	protected void findWidgets() {
			textViewsQQ=findView(R.id.tv_panel_share_three);
			textViewsQzone=findView(R.id.tv_panel_share_four);
			textViewsweixin=findView(R.id.tv_panel_share_two);
			textViewsCircle=findView(R.id.tv_panel_share_one);
			mCencle=findView(R.id.ll_panel_share_cancel);
			initShare();
	}

	private void initShare() {
		
		// Both are static settings of the share library, so they turn its logging on and its toast
		// tips off for every later share in the process, not just this screen.
		Log.LOG = true;
		Config.IsToastTip = false;
		
		String title=getIntent().getStringExtra("title");
		String cotent = getIntent().getStringExtra("cotent");
		String url =getIntent().getStringExtra("targeturl");
		String imgurl = getIntent().getStringExtra("imgurl");
		
		UMImage image=null;
		// An empty or missing imgurl falls back to the share module's launcher icon; any other
		// value is handed to UMImage as given.
		if(TextUtils.isEmpty(imgurl)){
			image = new UMImage(this, com.umeng.socailshare.R.drawable.ic_launcher);
		}else{
			image = new UMImage(this, imgurl);
		}
		// An empty target URL becomes Constant.target_url followed by "&id=" and the current user
		// id; for example, user id 42 gives target_url + "&id=42".
		if(TextUtils.isEmpty(url)){
			url=Constant.target_url+"&id="+SessionUtils.getUserId();
		}
		
		mBeans = new ShareBeans();
		mBeans.setTitle(title);
		mBeans.setContent(cotent);
		mBeans.setUrl(url);
		mBeans.setImage(image);
	}
	

	@Override
	protected void initComponent() {

	}

	@Override
	protected void initListener() {
		textViewsQQ.setOnClickListener(this);
		textViewsQzone.setOnClickListener(this);
		textViewsCircle.setOnClickListener(this);
		textViewsweixin.setOnClickListener(this);
		mCencle.setOnClickListener(this);
	}

	/**
	 * The view ids map to targets as follows: one to WEIXIN_CIRCLE, two to WEIXIN, three to QQ and
	 * four to QZONE. The field names do not follow this order, so go by the ids when changing it.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_panel_share_one:
			FootBallSocailShareService.openShare(this, mBeans, SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.tv_panel_share_two:
			FootBallSocailShareService.openShare(this, mBeans, SHARE_MEDIA.WEIXIN);
			break;
		case R.id.tv_panel_share_three:
			FootBallSocailShareService.openShare(this, mBeans, SHARE_MEDIA.QQ);
			break;
		case R.id.tv_panel_share_four:
			FootBallSocailShareService.openShare(this, mBeans, SHARE_MEDIA.QZONE);
			break;
		case R.id.ll_panel_share_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	 @Override protected void onActivityResult(int requestCode, int resultCode,  Intent data) { 
	        super.onActivityResult(requestCode, resultCode, data);
	 }
}
