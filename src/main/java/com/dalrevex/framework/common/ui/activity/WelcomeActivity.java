/*
 * Requests a location, then opens the guide pages when no guide flag is stored in the session and
 * the main screen otherwise. It then finishes itself, so Back does not return here.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :启动页, 第一次打开进入引导页, 之后进入首页
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_welcome);
    }

    @Override
    protected void initComponent() {
        // 启动时定位一次, 线路列表和司机距离读取存下的位置
        ((PassagersApplication) getApplication()).requestLocation();
        // An empty or missing guide value counts as a first launch.
        if (TextUtils.isEmpty(SessionUtils.getGuide())) {
            IntentUtils.startAty(this, GuidePageActivity.class);
        } else {
            IntentUtils.startAty(this, MainActivity.class);
        }
        // finish runs right after the next screen is started, so this activity never stays on the
        // back stack.
        finish();
    }
}
