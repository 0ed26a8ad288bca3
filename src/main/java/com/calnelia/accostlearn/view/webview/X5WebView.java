/*
 * Gives every X5 WebView the same settings at construction and a single teardown path. release
 * detaches the view from its parent before destroying it, so a destroyed view never stays in the
 * hierarchy.
 */
package com.calnelia.accostlearn.view.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * 统一设置过的 X5 WebView：开 JS、DOM 存储、自适应屏幕；页面关闭时由 release() 释放
 */
public class X5WebView extends WebView {
    private Activity activity;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A wide viewport with overview mode lays each page out at its own width, then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 页面结束时调用：停止加载、从父布局移除并销毁，不再持有 Activity
     */
    public void release() {
        stopLoading();
        // Removal has to come before destroy; a view with no parent skips this step.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
        activity = null;
    }
}
