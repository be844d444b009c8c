/*
 * Reads the running app's own version from the package manager. Both methods look up this
 * context's package with no flags and pass NameNotFoundException on to the caller.
 */
package com.dalrevex.framework.common.base.tools;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 说明 :系统信息
 */
public class SystemUtils {

    private SystemUtils() {
    }

    public static int getVersionCode(Context context) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
