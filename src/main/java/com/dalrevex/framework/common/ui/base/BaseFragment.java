/*
 * Base Fragment that stores the root view it is given and then runs the same setup steps as the
 * Activity base, each empty by default.
 */
package com.dalrevex.framework.common.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dalrevex.framework.common.base.tools.ToastUtils;

/**
 * 说明 :Fragment 基类. createView 保存根布局后依次调用
 * findWidgets, initComponent, initListener, asyncRetrive, excuteOther
 */
public class BaseFragment extends Fragment {

    private View rootView;

    protected View createView(View root) {
        // Stored before findWidgets runs, so findView already works inside it.
        rootView = root;
        findWidgets();
        initComponent();
        initListener();
        asyncRetrive();
        excuteOther();
        return root;
    }

    protected void findWidgets() {
    }

    protected void excuteOther() {
    }

    protected void initComponent() {
    }

    protected void initListener() {
    }

    protected void asyncRetrive() {
    }

    protected void retryRetrive() {
        asyncRetrive();
    }

    protected <T extends View> T findView(int id) {
        // Only valid after createView; before that rootView is null and this throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        ToastUtils.custom(errorMessage);
    }
}
