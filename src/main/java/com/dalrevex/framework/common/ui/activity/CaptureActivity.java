/*
 * Opens the camera while the screen is resumed, hands each preview frame to a ZXing reader, and
 * stops at the first decoded code. On that code it beeps, returns the text under the key result
 * with RESULT_OK, and finishes. The camera is opened in onResume and released in onPause, and the
 * surface callback attaches the preview display once the surface exists.
 */
package com.dalrevex.framework.common.ui.activity;

import java.io.IOException;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 说明 :扫描二维码. 解码相机预览帧, 识别成功后以 result 返回文字
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView mPreview;
    private Camera camera;
    /**
     * Set after the first successful decode, so frames still arriving before finish completes are
     * ignored.
     */
    private boolean decoded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_capture);
    }

    @Override
    protected void findWidgets() {
        mPreview = findView(R.id.capture_preview);
    }

    @Override
    protected void initListener() {
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            // This may run before the surface exists, so surfaceCreated repeats setPreviewDisplay
            // with the real holder.
            camera.setPreviewDisplay(mPreview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUtils.custom("无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoded || camera == null) {
            return;
        }
        // Decodes the whole frame with no crop, reading the preview bytes as planar YUV whose
        // first width*height bytes are the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            decoded = true;
            MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
            if (beep != null) {
                beep.start();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result.getText());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } catch (NotFoundException e) {
            // 这一帧没有二维码, 等下一帧
        } finally {
            // The reader is reset after every frame, whether or not a code was found, so each
            // decode starts fresh.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                ToastUtils.custom("无法打开相机");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
