/*
 * Static wrappers over the private preference file "passengers", reached through
 * PassagersApplication's instance. They work only after the application's onCreate has run.
 */
package com.dalrevex.framework.common.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrevex.framework.PassagersApplication;

/**
 * 说明 :SharedPreferences 工具
 */
public class PreferUtils {

    private static final String NAME = "passengers";

    private PreferUtils() {
    }

    private static SharedPreferences prefs() {
        return PassagersApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes in the background. Reads in this process see the value at once, but it may
        // not be on disk yet.
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
