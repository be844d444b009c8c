/*
 * Button that records microphone audio in AMR narrowband while held. A press creates and starts a
 * new MediaRecorder, and release or cancel stops and frees it. It then either warns that the take
 * was under one second or passes the save path and whole seconds to the listener. setOutputFile
 * reads savePath, so setSavePath comes before the first press.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dalrevex.framework.common.base.tools.ToastUtils;

/**
 * 说明 :按住录音, 松开结束, 回调保存路径和秒数
 */
public class RecordButton extends Button {

    private static final long MIN_MILLIS = 1000;

    private String savePath;
    private MediaRecorder recorder;
    private long startTime;
    private OnFinishedRecordListener listener;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavePath(String path) {
        savePath = path;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishRecording();
                break;
            default:
                break;
        }
        // Returning true keeps the button receiving the rest of the gesture, so the UP or CANCEL
        // arrives here.
        return true;
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, then prepare and
        // start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(savePath);
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            // On failure the recorder is freed and nulled, so finishRecording returns early for
            // this press.
            recorder.release();
            recorder = null;
            ToastUtils.custom("录音失败");
        }
    }

    private void finishRecording() {
        if (recorder == null) {
            return;
        }
        long millis = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no valid audio was captured, and the zero length routes this case
            // to the too-short warning.
            millis = 0;
        }
        recorder.release();
        recorder = null;
        if (millis < MIN_MILLIS) {
            ToastUtils.custom("录音时间太短");
        } else if (listener != null) {
            // Seconds are truncated: 2500 ms reports 2.
            listener.onFinishedRecord(savePath, millis / 1000);
        }
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String path, long seconds);
    }
}
