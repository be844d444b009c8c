/*
 * Gets a square picture for the caller. The user takes a camera photo (code 11) or picks a gallery
 * image (code 12), and either one goes to the system crop activity (code 3). The cropped bitmap is
 * saved through BitmapUtil.SavePhoto, its path goes back in the "path" extra with RESULT_OK, and
 * the activity finishes. A non-OK result at any of the three steps shows a toast, sets
 * RESULT_CANCELED and finishes. The camera target file is kept across activity recreation through
 * the saved instance state.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.BitmapUtil;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicSquarePhotoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView takePhotoTv;
	private TextView getAlbumsTv;
	private LinearLayout cancelLl;
	private SharedPreferences.Editor editor;
	/* 请求码 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
	private static final int PHOTO_REQUEST_GALLERY = 12;

	private int centerIndex;
	/**
	 * Request code for the crop step, which onActivityResult handles last.
	 */
	private static final int PHOTO_REQUEST_CUT = 3;
	private String photoSaveName;
	private String photoSavePath;
	/** 临时文件 */
	private File sdcardTempFile;
	private String path;
	String shenfenpath;
	String stupath;
	private String temppath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFullScreen(true);
		super.onCreateView(R.layout.pannel_select_photo);
		// Restores the camera target so a result that arrives after recreation can still be
		// cropped.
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
	protected void initComponent() {

	}

	@Override
	protected void findWidgets() {
		takePhotoTv = findViewById(R.id.tv_take_photograph);
		getAlbumsTv = findViewById(R.id.tv_get_albums);
		cancelLl = findViewById(R.id.ll_cancel);
		/** 保存头像的文件夹 */
		File f = new File(Environment.getExternalStorageDirectory(),
				"ClipHead/cache");
		// Creates ClipHead/cache under external storage if it is missing. photoSavePath points at
		// that same folder, and photoSaveName is a millisecond-timestamp PNG name.
		if (!f.exists())
			f.mkdirs();

		this.photoSavePath = Environment.getExternalStorageDirectory()
				+ "/ClipHead/cache/";
		this.photoSaveName = System.currentTimeMillis() + ".png";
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
			// The temp name holds only the yyyy-MM-dd date, so two captures on the same day reuse
			// and overwrite one file.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			String str = sdf.format(date);
			sdcardTempFile = new File("/mnt/sdcard/", "tmp" + str + ".jpg");
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to sdcardTempFile. The crop step
			// reads the photo from that file, not from the result intent.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
			startActivityForResult(captureIntent, PHOTO_REQUEST_TAKEPHOTO);
			break;
		case R.id.tv_get_albums:
			// Limits the picker to image types in external media storage.
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
			startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.ll_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any step returning without RESULT_OK ends the flow here.
		if (resultCode != RESULT_OK) {
			ToastUtils.custom("获取失败");
			setResult(RESULT_CANCELED);
			this.finish();
		} else {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// The camera photo is cropped from the temp file written through EXTRA_OUTPUT.
				startPhotoZoom(Uri.fromFile(sdcardTempFile), 150);

				if (centerIndex == 100) {
					editor.putString("photo", sdcardTempFile.getPath());
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				// A gallery result with no data starts no crop, and the activity stays open.
				if (data != null) {
					startPhotoZoom(data.getData(), 150);
					if (centerIndex == 100) {
						editor.putString("photo", data.getDataString());
					}
				}
				break;
			case PHOTO_REQUEST_CUT:
				// A null result is swapped for an empty Intent so the "path" extra can still be
				// attached. With no bitmap, temppath keeps its earlier value, which is null on a
				// first run.
				if (data == null) {
					data = new Intent();
				}
				Bundle bundle = data.getExtras();
				Bitmap photo = bundle == null ? null : (Bitmap) bundle.getParcelable("data");
				if (photo != null) {
					temppath = BitmapUtil.SavePhoto(photo, 0);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
				data.putExtra("path", temppath);
				this.setResult(RESULT_OK, data);
				this.finish();
				break;
			}

		}
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 300x300. With return-data set, the
	 * bitmap comes back inline in the "data" extra that the crop branch reads.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

}
