/*
 * Static helpers that build and start activity intents. The target can be a bare class, or a class
 * with a single string or Serializable extra, or with a ParamUtils list; there are also dial and
 * wireless-settings shortcuts. List parameters go through putParams, which keeps each value's Java
 * type so the receiving screen reads it with the matching getter.
 */
package com.dalrevex.framework.common.base.tools;

import java.io.Serializable;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * 说明 :页面跳转工具, 参数保持原来的类型
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void startAty(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startAtyForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void startAtyForResult(Fragment fragment, Class<?> cls, int requestCode) {
        // Starting from the fragment sends the result to the fragment's onActivityResult. The
        // fragment must be attached, because getActivity supplies the intent's context.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    public static void startAtyForResult(Activity activity, Class<?> cls, int requestCode, List<ParamUtils.NameValue> params) {
        // The result comes back to the activity's onActivityResult under requestCode, and each
        // list entry becomes an extra of its own type.
        activity.startActivityForResult(putParams(new Intent(activity, cls), params), requestCode);
    }

    public static void startAtyForResult(Activity activity, Class<?> cls, int requestCode, String key, String value) {
        activity.startActivityForResult(new Intent(activity, cls).putExtra(key, value), requestCode);
    }

    public static void startAtyWithParams(Context context, Class<?> cls, List<ParamUtils.NameValue> params) {
        context.startActivity(putParams(new Intent(context, cls), params));
    }

    public static void startAtyWithSingleParam(Context context, Class<?> cls, String key, String value) {
        context.startActivity(new Intent(context, cls).putExtra(key, value));
    }

    public static void startAtyWithSerialObj(Context context, Class<?> cls, String key, Serializable value) {
        context.startActivity(new Intent(context, cls).putExtra(key, value));
    }

    public static void startDialNumberIntent(Activity activity, String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static void startSettingIntent(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Each value uses the putExtra overload of its boxed type, so 3 stays an int extra and 3L a
     * long. Values are added in list order, so a repeated name keeps the last value.
     */
    private static Intent putParams(Intent intent, List<ParamUtils.NameValue> params) {
        for (ParamUtils.NameValue param : params) {
            Object value = param.value;
            if (value instanceof Integer) {
                intent.putExtra(param.name, (Integer) value);
            } else if (value instanceof Double) {
                intent.putExtra(param.name, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(param.name, (Float) value);
            } else if (value instanceof Long) {
                intent.putExtra(param.name, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(param.name, (Boolean) value);
            } else if (value instanceof Serializable && !(value instanceof String)) {
                intent.putExtra(param.name, (Serializable) value);
            } else {
                // Strings and non-Serializable objects are stored as their toString text, and null
                // is stored as a null string.
                intent.putExtra(param.name, value == null ? null : value.toString());
            }
        }
        return intent;
    }
}
