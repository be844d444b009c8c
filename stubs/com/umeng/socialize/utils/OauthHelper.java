/*
 * Stand-in for the UMeng social SDK: no platform is ever signed in here.
 */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
