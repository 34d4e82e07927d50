/*
 * Exposes methods to JavaScript in a WebView: closing the host activity, pushing the current
 * coordinates back into the page, and echoing a message synchronously.
 */
package cn.brimetec.chat.app.main;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

public class VueBridge {
    private Activity activity;
    private WebView webView;

    Double latitude = 30.434536;
    Double longitude = 114.307126;

    public VueBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    @JavascriptInterface
    public void onFinishActivity() {
        activity.finish();
    }

    @JavascriptInterface
    public void showToast(String text) {
        // The text argument is not used; the call copies the coordinates held statically by
        // WorkSoftActivity, replacing the initial values.
        latitude = WorkSoftActivity.latitude;
        longitude = WorkSoftActivity.longitude;
        System.out.println("p1"+latitude);
        System.out.println("p2"+longitude);
        // Posting to the WebView runs loadUrl on its thread; the page must define callJsFunction,
        // which receives both values as quoted strings.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:callJsFunction('"+latitude+"', '"+longitude+"')");
            }
        });

        Toast.makeText(activity, "vue发送过来消息", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        // Returns the message's string form with a fixed suffix; a null msg becomes the text null.
        return msg + "［syn call］";
    }
}
