/*
 * Stand-in for the UMeng social SDK. Third-party sign-in is a service that can't be had here:
 * every sign-in and profile request answers that the user is not signed in (onError).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    public static final int ACTION_AUTH = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_AUTH, new IllegalStateException("not signed in: " + platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("not signed in: " + platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
