package cn.brimetec.chat.app.main;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

/**
 * The agreement screen (the wallet page's command 30), in the browser of {@link ResourceActivity}.
 * Its page is the extra "key"'s mHomeUrl, where "opstr" stands for the page's operate string that
 * the opener leaves in {@link #operateInfo}. While it is open, {@link #webView} is its page's view,
 * which command 31 loads again.
 */
public class AgrActivity extends ResourceActivity {
    public static String operateInfo;
    public static WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = super.webView;
    }

    @Override
    protected void onDestroy() {
        if (webView == super.webView) {
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected String pageUrl() {
        String page = getIntent().getBundleExtra("key").getString("mHomeUrl");
        return "opstr".equals(page) ? operateInfo : page;
    }
}
