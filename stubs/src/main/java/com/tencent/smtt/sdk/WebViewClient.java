// Stand-in for Tencent X5/TBS (com.tencent.tbs.tbssdk:sdk) written for this project: the system WebView, no X5 core.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
