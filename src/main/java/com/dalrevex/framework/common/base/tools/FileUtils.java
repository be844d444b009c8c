/*
 * Sends file-bearing multipart forms through ProxyUtils.post, which shows the loading dialog and
 * parses the reply into InfoBean before calling back.
 */
package com.dalrevex.framework.common.base.tools;

import android.app.Activity;

import com.dalrevex.framework.common.service.entity.InfoBean;
import com.loopj.android.http.RequestParams;

/**
 * 说明 :带文件的表单上传 (multipart)
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 带图片或语音下单, 结果交给同一接口 (url 末尾的 action) 所指的调用者回调
     */
    public static void directDriver(String url, RequestParams params, int requestCode, Activity activity) {
        // The action is the text after the last '=' in the URL, e.g. SERVER_URL + "order" gives
        // "order". The reply goes to the refreshMethod that IHttpService declares for that action.
        ProxyUtils.post(activity, url, params, InfoBean.class,
                ProxyUtils.refresher(activity, url.substring(url.lastIndexOf('=') + 1)));
    }

    /**
     * 上传头像, 成功后保存新头像地址
     */
    public static void upLoadFile(String url, RequestParams params, int requestCode, Activity activity) {
        ProxyUtils.post(activity, url, params, InfoBean.class, new ProxyUtils.ResultListener() {

            @Override
            public void onResult(Object bean) {
                // The returned data string is stored as the user's new avatar.
                SessionUtils.putAvatar(((InfoBean) bean).getData());
                ToastUtils.custom("头像上传成功");
            }
        });
    }
}
