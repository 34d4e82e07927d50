// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: page-load callbacks
// of a WebView, called from the android.webkit.WebViewClient that WebView sets underneath.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Null lets the engine load the request itself.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    /**
     * False lets the engine load the URL in this view.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
