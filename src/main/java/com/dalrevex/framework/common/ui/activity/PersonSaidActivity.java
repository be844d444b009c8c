/*
 * Collects a remark made of an optional photo, a voice recording, bag and child check boxes and
 * free text, and returns it to the caller as a result intent. initComponent fixes the recording
 * path and hands it to the record button. The button's finish callback swaps the top panel for the
 * playback panel, and the play button replays that same file. The over button checks the
 * recording, builds a description and returns all values with RESULT_OK.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.BitmapUtil;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.RecordButton;
import com.dalrevex.framework.passengers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PersonSaidActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgIv;

    private RecordButton mVoiceTv;
    private TextView mPlayBtn;
    private TextView overBtn;
    private CheckBox bagCb, childCb;
    private EditText remarkEdt;
    private FrameLayout topLayout, bottomLayout;

    private static final String LOG_TAG = "play";
    private MediaPlayer mPlayer = null;
    /**
     * The recording path; it is cleared to "" at finish when no usable recording exists, so the
     * caller then receives an empty voicePath.
     */
    private String FileName = "";
    /**
     * "0" or "1" flags that copy the check boxes on each click and are returned as isBag and
     * isChildren.
     */
    private String isBag = "0";
    private String isChildren = "0";
    /**
     * Stays "" until a photo comes back from the picker.
     */
    private String imgPath = "";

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
    }

    @Override
    protected void initComponent() {
        // A single player is created here, reused for every playback and released in onDestroy.
        mPlayer = new MediaPlayer();
        bagCb.setChecked(false);
        childCb.setChecked(false);
        FileName = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // A timestamped name gives each opening of the screen a new mp3 file under the external
        // storage root.
        FileName += "/" + System.currentTimeMillis() + ".mp3";
    }

    @Override
    protected void initListener() {
        bagCb.setOnClickListener(this);
        childCb.setOnClickListener(this);
        overBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        imgIv.setOnClickListener(this);

        // setSavePath reads FileName, so FileName must already hold the path built in
        // initComponent.
        mVoiceTv.setSavePath(FileName);
        mVoiceTv.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String url, long time) {
                File file = new File(url);
                if (file != null) {
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Shows the recorded time with an "s" suffix, so a time of 5 shows "5s".
                    mPlayBtn.setText(time + "s");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_personsay_img:
                // 555 is the request code that onActivityResult matches for the chosen picture.
                IntentUtils.startAtyForResult(this, PannelSelectPhotoActivity.class, 555);
                break;
            case R.id.tv_person_say_play:
                try {
                    // Stopping playback keeps FileName, the path the recorder saved to, so the
                    // recording can be played again and is returned with the remark.
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    } else {
                        // reset returns the player to its idle state, which setDataSource requires
                        // after an earlier stop or a finished playback.
                        mPlayer.reset();
                        mPlayer.setDataSource(FileName);
                        mPlayer.prepare();
                        mPlayer.start();
                    }
                } catch (IOException e) {
                    ToastUtils.custom("请重新录音");
                    Log.e(LOG_TAG, FileName);
                }
                break;
            case R.id.rb_personsay_package:
                // The check box has already toggled when the click arrives, so its new state is
                // read.
                if (bagCb.isChecked()){
                    isBag = "1";
                }else {
                    isBag = "0";
                }
                break;
            case R.id.rb_personsay_child:
                if (childCb.isChecked()){
                    isChildren = "1";
                }else {
                    isChildren = "0";
                }
                break;
            case R.id.btn_personsay_over:
                // A missing or zero-length file counts as no recording; for example, finishing
                // without recording returns voicePath "".
                File file = new File(FileName);
                if (file.exists()) {
                    if (file.length() == 0) {
                        FileName = "";
                    }
                } else {
                    FileName = "";
                }
                String childRemark = "";
                String bagRemark = "";
                if (childCb.isChecked())
                    childRemark = "携带小孩";
                if (bagCb.isChecked())
                    bagRemark = "携带包裹";

                Intent intent = new Intent();
                intent.putExtra("imgPath", imgPath);
                intent.putExtra("voicePath", FileName);
                // The parts are joined with no separator: both boxes checked and text " hi " give
                // "携带小孩携带包裹hi".
                intent.putExtra("desc", childRemark +bagRemark + remarkEdt.getText().toString().trim());
                intent.putExtra("isBag", isBag);
                intent.putExtra("isChildren", isChildren);

                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 界面跳转后返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 555: {// 图片上传
                    String path = data.getStringExtra("path");
                    try {
                        BitmapUtil.compressBitmap(PersonSaidActivity.this, path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // imgPath is set even if compression threw, so the uncompressed file is shown
                    // and returned instead.
                    imgPath = path;
                    imgIv.setImageBitmap(BitmapUtil.getLoacalBitmap(imgPath));
                    break;
                }


                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources; nulling the field drops the reference to the
        // released instance.
        mPlayer.release();
        mPlayer = null;
    }
}
