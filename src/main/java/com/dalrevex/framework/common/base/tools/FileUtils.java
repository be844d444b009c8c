package com.dalrevex.framework.common.base.tools;

import android.app.Activity;

import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.loopj.android.http.RequestParams;

/**
 * 说明 :带文件的表单上传 (multipart)
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 带图片或语音下单, 成功后以同一请求码打开未完成订单, 关闭当前页
     */
    public static void directDriver(String url, RequestParams params, final int requestCode, final Activity activity) {
        ProxyUtils.post(activity, url, params, InfoBean.class, new ProxyUtils.ResultListener() {

            @Override
            public void onResult(Object bean) {
                ToastUtils.custom("叫车成功，请等待司机电话");
                IntentUtils.startAtyForResult(activity, UnfinishOrderActivity.class, requestCode,
                        ParamUtils.build().put("orderId", ((InfoBean) bean).getData()).create());
                activity.finish();
            }
        });
    }

    /**
     * 上传头像, 成功后保存新头像地址
     */
    public static void upLoadFile(String url, RequestParams params, int requestCode, Activity activity) {
        ProxyUtils.post(activity, url, params, InfoBean.class, new ProxyUtils.ResultListener() {

            @Override
            public void onResult(Object bean) {
                SessionUtils.putAvatar(((InfoBean) bean).getData());
                ToastUtils.custom("头像上传成功");
            }
        });
    }
}
