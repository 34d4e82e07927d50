package cn.brimetec.chat.app.main;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The wallet page's view: an X5 WebView to which WebViewFragment3 adds its bridge objects.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }
}
