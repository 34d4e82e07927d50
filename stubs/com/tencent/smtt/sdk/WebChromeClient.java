// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: browser-chrome
// callbacks of a WebView (JS dialogs, progress, file chooser, location prompt), called from the
// android.webkit.WebChromeClient that WebView sets underneath. False means the engine's default.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    /**
     * What the page's file input asks for.
     */
    public abstract static class FileChooserParams {
        public static final int MODE_OPEN = android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN;
        public static final int MODE_OPEN_MULTIPLE = android.webkit.WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;

        public abstract int getMode();
    }
}
