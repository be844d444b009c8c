/*
 * Base Activity that fixes the setup order after the content view is set, so subclasses override
 * only the steps they need. Each step is empty here, and retryRetrive simply reruns the data
 * request.
 */
package com.dalrevex.framework.common.ui.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.dalrevex.framework.common.base.tools.ToastUtils;

/**
 * 说明 :Activity 基类. onCreateView 设置布局后依次调用
 * findWidgets, initComponent, initListener, asyncRetrive, excuteOther
 */
public class BaseActivity extends FragmentActivity {

    protected void onCreateView(int layoutResId) {
        // The layout must be set before findWidgets runs, so that its view lookups find the new
        // views.
        setContentView(layoutResId);
        findWidgets();
        initComponent();
        initListener();
        asyncRetrive();
        excuteOther();
    }

    // 查找控件
    protected void findWidgets() {
    }

    // 其它初始化
    protected void excuteOther() {
    }

    // 初始化组件
    protected void initComponent() {
    }

    // 初始化监听
    protected void initListener() {
    }

    // 请求数据
    protected void asyncRetrive() {
    }

    // 网络错误后重试 (Error 对话框调用)
    protected void retryRetrive() {
        // Reruns the same request as the first load, so asyncRetrive must tolerate being called
        // again.
        asyncRetrive();
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // Only the message is shown, as a toast; the error code is ignored here.
        ToastUtils.custom(errorMessage);
    }

    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
