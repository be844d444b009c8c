/*
 * Saves a Bitmap as a lossless PNG file, but only when external storage reports as mounted. It
 * also loads an image file scaled down by a whole-number sample size, so the result roughly fits a
 * given width and height. Each method catches and logs its own exceptions, and none of them throws
 * to the caller.
 */
package com.dalrevex.framework.common.base.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 图片变换处理
 */
public final class ImageTools {

    /**
     * 将Bitmap 图片保存到本地路径
     * 
     * @param bitmap
     * @param dirPath
     * @param fileName
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String dirPath,
	    String fileName) {
	// When storage is not mounted, the call returns at once and no file is touched.
	if (checkSDCardAvailable()) {
	    File file = new File(dirPath, fileName);
	    FileOutputStream fos = null;
	    try {
		// Opening the stream creates or truncates the file before the bitmap is checked, so a null
		// bitmap leaves an empty file at the path.
		fos = new FileOutputStream(file);
		if (null != bitmap) {
		    // PNG is lossless, so the encoder ignores the quality value of 100.
		    boolean isCompress = bitmap.compress(
			    Bitmap.CompressFormat.PNG, 100, fos);
		    if (isCompress) {
			fos.flush();
		    }
		}
	    } catch (Exception e) {
		// On any failure, the partly written file is deleted so that no truncated image stays at
		// the path.
		if (file.exists()) {
		    file.delete();
		}
		e.printStackTrace();
	    } finally {
		try {
		    fos.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String dirPath) {
	if (checkSDCardAvailable()) {
	    // In this overload, dirPath is the full path of the file itself, not a directory.
	    File file = new File(dirPath);
	    FileOutputStream fos = null;
	    try {
		fos = new FileOutputStream(file);
		if (null != bitmap) {
		    boolean isCompress = bitmap.compress(
			    Bitmap.CompressFormat.PNG, 100, fos);
		    if (isCompress) {
			fos.flush();
		    }
		}
	    } catch (Exception e) {
		if (file.exists()) {
		    file.delete();
		}
		e.printStackTrace();
	    } finally {
		try {
		    fos.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}
    }

    /**
     * 检测SD卡是否已挂载
     * 
     * @return true 已挂载；false 未挂载
     */
    public static boolean checkSDCardAvailable() {
	boolean bn = false;
	String sdcardState = Environment.getExternalStorageState();
	// Only the exact MEDIA_MOUNTED state returns true, so a read-only mount counts as unavailable.
	if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
	    bn = true;
	}
	return bn;
    }

    /**
     * @Description: 按指定宽高缩放读取路径下的图片
     * 
     * @param path
     * @param w
     * @param h
     */
    public static final Bitmap convertToBitmap(String path, int w, int h) {
	Bitmap bitmap = null;
	try {
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opts.width和opts.height。
	    opts.inJustDecodeBounds = true;
	    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    // This first pass reads only the header into outWidth and outHeight and allocates no
	    // pixels.
	    BitmapFactory.decodeFile(path, opts);
	    int width = opts.outWidth;
	    int height = opts.outHeight;
	    float scaleWidth = 0;
	    float scaleHeight = 0;
	    // 计算缩放比
	    if (width > w || height > h) {
		// For example, a 2000x1000 image with w=500 and h=500 gives scaleWidth 4.0 and scaleHeight
		// 2.0. If the image already fits, both stay 0.
		scaleWidth = ((float) width) / w;
		scaleHeight = ((float) height) / h;
	    }

	    opts.inJustDecodeBounds = false;
	    float scale = Math.max(scaleWidth, scaleHeight);
	    // The float is truncated, so 3.9 becomes 3. A value of 0 is treated by BitmapFactory as 1,
	    // which decodes at full size.
	    opts.inSampleSize = (int) scale;
	    WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
		    BitmapFactory.decodeFile(path, opts));
	    bitmap = Bitmap.createBitmap(weak.get(), 0, 0, weak.get()
		    .getWidth(), weak.get().getHeight(), null, true);
	    if (bitmap == null) {
		bitmap = null;
	    }
	} catch (Exception e) {
	    // Any decode failure is logged, and null is returned.
	    e.printStackTrace();
	}
	return bitmap;
    }

}
