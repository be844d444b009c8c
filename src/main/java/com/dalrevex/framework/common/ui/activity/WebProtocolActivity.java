/*
 * Shows a web page in an embedded WebView, with its title and address taken from the launching
 * intent's title and url extras.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :网页: 标题和地址来自 title、url
 */
public class WebProtocolActivity extends BaseActivity {

    private TextView mTitleTv;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_register_protocol);
    }

    @Override
    protected void findWidgets() {
        mTitleTv = findView(R.id.tv_title);
        mWebView = findView(R.id.wv_common_webview);
    }

    @Override
    protected void initComponent() {
        mTitleTv.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The title is set before loading starts; both values are read from the intent each time
        // the component is initialised.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
