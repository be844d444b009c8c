/*
 * A WebView with JavaScript enabled and a plain WebViewClient, so links that are followed load
 * inside this view instead of going to another app.
 */
package com.dalrevex.framework.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 说明 :页面在本控件内打开的 WebView
 */
public class XWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
