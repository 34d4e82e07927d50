// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here (its engine is
// downloaded at run time). Like X5's, this WebView is a FrameLayout around the engine's view; the
// engine here is android.webkit.WebView, and the X5 clients, settings and listener set on this view
// are passed on to it.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebView extends FrameLayout {
    private final android.webkit.WebView engine;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = new android.webkit.WebView(context);
        addView(engine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(engine.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        engine.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        engine.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return engine.canGoBack();
    }

    public boolean canGoForward() {
        return engine.canGoForward();
    }

    public void goBack() {
        engine.goBack();
    }

    public void goForward() {
        engine.goForward();
    }

    public void reload() {
        engine.reload();
    }

    public void destroy() {
        removeView(engine);
        engine.destroy();
    }

    /**
     * The engine's view covers this one and takes the touches, so the listener goes to it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        engine.setOnTouchListener(l);
    }

    public void setDownloadListener(DownloadListener listener) {
        engine.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    /**
     * A null client is still wrapped here, so the first page event throws a NullPointerException;
     * android.webkit and X5 take null to clear the client. setWebChromeClient does the same with a
     * null client.
     */
    public void setWebViewClient(final WebViewClient client) {
        engine.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, request::getUrl);
                return response == null ? null
                        : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        engine.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, new Result(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsConfirm(WebView.this, url, message, new Result(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue, new Result(result));
            }

            @Override
            public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsBeforeUnload(WebView.this, url, message, new Result(result));
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback, final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    @Override
                    public int getMode() {
                        return params.getMode();
                    }
                });
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }
        });
    }

    /**
     * The page's dialog answer, passed on to the engine's; confirm(String) only for a prompt.
     */
    private static final class Result implements JsPromptResult {
        private final android.webkit.JsResult result;

        Result(android.webkit.JsResult result) {
            this.result = result;
        }

        @Override
        public void confirm() {
            result.confirm();
        }

        @Override
        public void cancel() {
            result.cancel();
        }

        @Override
        public void confirm(String value) {
            ((android.webkit.JsPromptResult) result).confirm(value);
        }
    }
}
