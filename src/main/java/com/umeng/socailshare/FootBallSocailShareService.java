/*
 * Sends one share to the chosen platform from the fields of a ShareBeans object and reports the
 * outcome with a short toast on the given activity; the static openShare is the class's only entry
 * point.
 */
package com.umeng.socailshare;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 说明 :把分享内容交给分享平台, 结果以 Toast 提示
 */
public class FootBallSocailShareService {

    /**
     * The private constructor leaves openShare as the only way to use the class.
     */
    private FootBallSocailShareService() {
    }

    public static void openShare(final Activity activity, ShareBeans beans, SHARE_MEDIA platform) {
        // beans must not be null, since every getter is read here at once; the builder calls only
        // take effect when share() runs at the end.
        new ShareAction(activity).setPlatform(platform)
                .withTitle(beans.getTitle())
                .withText(beans.getContent())
                .withTargetUrl(beans.getUrl())
                .withMedia(beans.getImage())
                .setCallback(new UMShareListener() {

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                })
                .share();
    }
}
