/*
 * Image helpers. compressBitmap shrinks an image file in place to roughly 800 pixels on its longer
 * side, using power-of-two sampling, and rewrites it as JPEG at quality 80. getLoacalBitmap
 * decodes a file at full size. SavePhoto writes a bitmap as JPEG into the application's cache
 * directory and returns its path.
 */
package com.dalrevex.framework.common.base.tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrevex.framework.PassagersApplication;

/**
 * 说明 :图片压缩、读取、保存
 */
public class BitmapUtil {

    private static final int MAX_SIDE = 800;

    private BitmapUtil() {
    }

    /**
     * 压缩图片, 写回原文件
     */
    public static void compressBitmap(Context context, String path) throws FileNotFoundException, IOException {
        if (!new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 3000×2000 image: 3000/1 and 3000/2 exceed 800, but 3000/4 = 750 does not, so
        // sample is 4 and the image decodes at 750×500. Unreadable bounds leave sample at 1, and
        // the decode below then returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options turn off bounds-only mode for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // The original is overwritten only after a successful decode. Whatever its format was, the
        // file then holds JPEG data.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }

    public static Bitmap getLoacalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 保存图片, 返回文件路径
     */
    public static String SavePhoto(Bitmap bitmap, int index) {
        // The name combines the current millisecond with index, so photos saved in the same
        // millisecond need different indexes. On a write error the trace is printed and the path
        // is still returned.
        File file = new File(PassagersApplication.getInstance().getCacheDir(),
                "photo_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
