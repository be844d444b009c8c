/*
 * Lets the user get a photo either from the camera or from the gallery, and returns its file path
 * to the caller as the "path" extra with RESULT_OK. Cancel, or any non-OK result from the camera
 * or gallery, closes the screen with RESULT_CANCELED. For capture, onClick chooses the target file
 * sdcardTempFile before starting the camera, and onActivityResult reads it back. For that reason
 * the field is saved in onSaveInstanceState and restored in onCreate, in case this activity is
 * recreated while the camera is in front. Gallery results are turned into paths either straight
 * from a file: URI or through a MediaStore query.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.BitmapUtil;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PannelSelectPhotoActivity extends BaseActivity implements View.OnClickListener {

    private TextView takePhotoTv, getAlbumsTv;
    private LinearLayout cancelLl;
    /**
     * This is the file the camera writes into. It is set just before the capture intent starts and
     * read when PHOTO_REQUEST_TAKEPHOTO returns.
     */
    private File sdcardTempFile;
    private int centerIndex;
    private String path;
    private String temppath;

    private SharedPreferences.Editor editor;

    /* 请求识别码 */  
    private static final int PHOTO_REQUEST_TAKEPHOTO = 11;// 拍照
    /**
     * These are request codes given to startActivityForResult and matched in onActivityResult;
     * they only need to differ from one another.
     */
    private static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择  
    private static final int PHOTO_REQUEST_CUT = 3;// 结果  

    /** 保存于SD卡中的文件名 */
    private String photoSaveName;
    private String photoSavePath;// 保存路径  
    String shenfenpath;//身份证  
    String stupath;//学生证  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.pannel_select_photo);
        // The bundle is non-null only when the activity is recreated. Restoring the capture target
        // here lets a camera result that arrives afterwards still find its file.
        if (savedInstanceState != null) {
            sdcardTempFile = (File) savedInstanceState.getSerializable("sdcardTempFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("sdcardTempFile", sdcardTempFile);
    }

    @Override
    protected void findWidgets() {
        takePhotoTv = findViewById(R.id.tv_take_photograph);
        getAlbumsTv = findViewById(R.id.tv_get_albums);
        cancelLl = findViewById(R.id.ll_cancel);
        // Creates ClipHead/cache under external storage if it is missing. The result of mkdirs is
        // not checked.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "ClipHead/cache");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        photoSavePath = Environment.getExternalStorageDirectory() + "/ClipHead/cache/";
        photoSaveName = System.currentTimeMillis() + ".png";
    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {
        takePhotoTv.setOnClickListener(this);
        getAlbumsTv.setOnClickListener(this);
        cancelLl.setOnClickListener(this);
    }

    @SuppressLint({ "SimpleDateFormat", "SdCardPath" })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photograph:
                // The capture file name holds only the day, as tmp<yyyy-MM-dd>.jpg, so two
                // captures on the same day target the same file and the later one overwrites the
                // earlier.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String str = sdf.format(date);
                sdcardTempFile = new File("/mnt/sdcard/", "tmp" + str + ".jpg");
                Intent intentFromTakeCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT asks the camera to write the image into this file. That is why the
                // capture result takes its path from sdcardTempFile rather than from the returned
                // intent.
                intentFromTakeCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
                startActivityForResult(intentFromTakeCapture, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case R.id.tv_get_albums:
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.ll_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the user backing out of the camera or gallery, is passed up
        // as RESULT_CANCELED and closes this picker as well.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            this.finish();
        } else {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    Intent intent = new Intent();
                    intent.putExtra("path", sdcardTempFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri.toString().toLowerCase().startsWith("file:")) {
                            path = uri.toString().substring(7);
                        } else {
                            Uri originalUri = data.getData();
                            String[] proj = { MediaStore.Images.Media.DATA };
                            // For content URIs the path is read from the DATA column of the first
                            // row. managedQuery ties the cursor to this activity's lifecycle.
                            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                            if (centerIndex == 100) {
                                editor.putString("photo", data.getDataString());
                            }

                        }

                        // The gallery's own intent is reused as the result, so the caller gets the
                        // original data URI plus the "path" extra.
                        data.putExtra("path", path);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    return;
                case PHOTO_REQUEST_CUT:
                    if (data != null) {
                        // Reads the "data" extra as a Bitmap and saves it through
                        // BitmapUtil.SavePhoto, whose return value becomes the path. If there are
                        // no extras, temppath keeps whatever it held before.
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            temppath = BitmapUtil.SavePhoto(photo, 0);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);// (0 -100)压缩文件  
                        }

                        data.putExtra("path", temppath);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }
}
