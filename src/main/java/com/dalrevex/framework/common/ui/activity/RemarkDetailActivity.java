/*
 * Shows a saved remark read-only: its image, its description ("无" when empty) and a recorded voice
 * clip whose length appears on the play button. initComponent reads the extras, hides the editing
 * widgets and shows the playback area only when a voice path is given and the file opens. The play
 * button toggles a single MediaPlayer, which is created in initComponent and released in
 * onDestroy. The submit branch and the recorder listener build a result from paths, flags and a
 * labelled description.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.RecordButton;
import com.dalrevex.framework.passengers.R;

import java.io.File;
import java.io.IOException;

/**
 * 心声页面
 * 
 */

public class RemarkDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag used when a recording cannot be read on play.
	 */
	private static final String LOG_TAG = "play";

	/**
	 * 图片
	 */
	private ImageView imgIv;
	/**
	 * 录音按钮
	 */
	private RecordButton mVoiceTv;
	/**
	 * 播放时间
	 */
	private TextView mPlayBtn;
	/**
	 * 提交按钮
	 */
	private TextView overBtn;
	/**
	 * 携带包裹
	 */
	private CheckBox bagCb;
	/**
	 * 携带小孩
	 */
	private CheckBox childCb;
	/**
	 * 备注
	 */
	private EditText remarkEdt;
	/**
	 * 上部分录音
	 */
	private FrameLayout topLayout;
	/**
	 * 下部分播放
	 */
	private FrameLayout bottomLayout;
	/**
	 * 添加按钮
	 */
	private TextView addTv;
	/**
	 * One player serves both the duration probe in initComponent and the play toggle.
	 */
	private MediaPlayer mPlayer = null;

	/**
	 * 录音文件路径
	 */
	private String FileName = "";
	/**
	 * 是否携带包裹
	 */
	private String isBag = "0";
	/**
	 * 是否携带小孩
	 */
	private String isChildren = "0";
	/**
	 * 图片地址
	 */
	private String imgPath = "";

	private String desc = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_person_said);
	}

	@Override
	protected void findWidgets() {
		imgIv = findView(R.id.iv_personsay_img);
		mVoiceTv = findView(R.id.ll_person_say_voice);
		mPlayBtn = findView(R.id.tv_person_say_play);
		overBtn = findView(R.id.btn_personsay_over);
		bagCb = findView(R.id.rb_personsay_package);
		childCb = findView(R.id.rb_personsay_child);
		remarkEdt = findView(R.id.et_personsay_edit);
		topLayout = findView(R.id.frame_personsay_top);
		bottomLayout = findView(R.id.frame_personsay_bottom);
		addTv = findView(R.id.tv_personsay_add);
	}

	@Override
	protected void initComponent() {
		mPlayer = new MediaPlayer();
		FileName = getIntent().getStringExtra("voicePath");
		imgPath = getIntent().getStringExtra("imgPath");
		isChildren = getIntent().getStringExtra("isChild");
		isBag = getIntent().getStringExtra("isBag");
		desc = getIntent().getStringExtra("desc");
		// An empty description is shown as "无".
		remarkEdt.setText((desc.isEmpty()) ? "无" : desc);
		ImageLoader.getInstance().displayImage(imgPath, imgIv, PassagersApplication.getSimpleOptions(0, 0));
		// The remark cannot be edited on this screen.
		remarkEdt.setEnabled(false);
		bagCb.setChecked(isBag.equals("1") ? true : false);
		childCb.setChecked(isChildren.equals("1") ? true : false);
		// Hides the editing controls, leaving only the image, text and playback.
		bagCb.setVisibility(View.GONE);
		childCb.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
		overBtn.setVisibility(View.GONE);
		addTv.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(FileName)) {
			try {
				mPlayer.setDataSource(FileName);
				mPlayer.prepare();
				// Integer division of milliseconds, so 5,800 ms shows as "5s".
				mPlayBtn.setText(mPlayer.getDuration() / 1000 + "s");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// A recording that can't be read is not offered for playing.
				bottomLayout.setVisibility(View.GONE);
			}
		} else {
			// Without a path there is nothing to play, so the playback area stays hidden.
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_personsay_package:
			if (bagCb.isChecked()) {
				isBag = "1";
			} else {
				isBag = "0";
			}
			break;
		case R.id.rb_personsay_child:
			if (childCb.isChecked()) {
				isChildren = "1";
			} else {
				isChildren = "0";
			}
			break;
		case R.id.btn_personsay_over:
			File file = new File(FileName);
			if (file.exists()) {
				// 文件存在 判断文件大小
				if (file.length() == 0) {
					FileName = "";
				}
			} else {
				FileName = "";
			}
			String child = "";
			if (childCb.isChecked()) {
				child = "携带小孩";
			}
			String packages = "";
			if (bagCb.isChecked()) {
				packages = "携带包裹";
			}
			Intent intent = new Intent();
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("voicePath", FileName);
			// Labels come first, child before package; both checked with text "早到" gives
			// "携带小孩携带包裹早到".
			intent.putExtra("desc", child + packages + remarkEdt.getText().toString().trim());
			intent.putExtra("isBag", isBag);
			intent.putExtra("isChildren", isChildren);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_person_say_play:
			try {
				// reset returns the player to idle so setDataSource is allowed again after an
				// earlier prepare or stop.
				if (!mPlayer.isPlaying()) {
					mPlayer.reset();
					mPlayer.setDataSource(FileName);
					mPlayer.prepare();
					mPlayer.start();
				} else {
					// A stopped player must be prepared again, which the next press does through
					// reset.
					mPlayer.stop();
				}
			} catch (IOException e) {
				// Only IOException is caught here.
				ToastUtils.custom("请重新录音");
				Log.e(LOG_TAG, FileName);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		bagCb.setOnClickListener(this);
		childCb.setOnClickListener(this);
		overBtn.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);
		imgIv.setOnClickListener(this);
		// The recorder gets the same path that the player and submit step read.
		mVoiceTv.setSavePath(FileName);
		mVoiceTv.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

			@Override
			public void onFinishedRecord(String audioPath, long mill) {
				File amrfile = new File(audioPath);
				if (amrfile != null) {
					topLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					// The recorded length is shown as given, with an "s" suffix.
					mPlayBtn.setText(mill + "s");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player when the screen closes; the field is cleared afterwards.
		mPlayer.release();
		mPlayer = null;
	}
}
