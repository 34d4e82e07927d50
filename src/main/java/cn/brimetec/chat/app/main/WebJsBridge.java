package cn.brimetec.chat.app.main;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The wallet page's general bridge object, which WebViewFragment3 registers under the JS names
 * "androidInterface", "JSUserInfoInterface2" and "Android" (the last is then taken over by the
 * debug object). It holds the page's context and view; the tree names no call the page makes on it.
 */
public class WebJsBridge {
    private final Context context;
    private final WebView webView;

    public WebJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
