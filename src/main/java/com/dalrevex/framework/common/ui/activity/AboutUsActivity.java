/*
 * Shows an about screen with the app's version name in a label and a web page loaded from the
 * server base URL plus "about". excuteOther fills the views that findWidgets binds, so it must run
 * after them.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.SystemUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.XWebView;
import com.dalrevex.framework.passengers.R;

public class AboutUsActivity extends BaseActivity {
	private XWebView mWebView;
	private TextView versionTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_aboutus);
	}

	@Override
	protected void findWidgets() {
		mWebView = findView(R.id.wv_aboutus_webview);
		versionTv = findView(R.id.tv_aboutus_version);
	}

	@Override
	protected void excuteOther() {
		try {
			// When the version lookup fails, only the label keeps its layout text; the page below
			// still loads.
			versionTv.setText(SystemUtils.getVersionName(this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mWebView.loadUrl(Constant.SERVER_URL + "about");
	}
}
