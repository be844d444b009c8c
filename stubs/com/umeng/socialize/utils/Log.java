/*
 * Stand-in for the UMeng social SDK: its log helper, handing on to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
