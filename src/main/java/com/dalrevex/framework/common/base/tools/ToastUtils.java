/*
 * Shows a short toast from any thread by posting it to the main looper. It uses the application
 * instance as context, so no activity needs to be alive.
 */
package com.dalrevex.framework.common.base.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrevex.framework.PassagersApplication;

/**
 * 说明 :Toast 工具, 任何线程都可调用
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void custom(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // A null message is shown as an empty string.
                Toast.makeText(PassagersApplication.getInstance(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
