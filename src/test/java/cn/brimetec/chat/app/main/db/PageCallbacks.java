package cn.brimetec.chat.app.main.db;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;

/** What a bridge's background job hands back to the page through evaluateJavascript. */
final class PageCallbacks {

    private PageCallbacks() {
    }

    /** Runs job, then waits (up to 10 s) for a new call of window.fn whose first argument contains want; returns its arguments. */
    static JSONArray await(WebView view, String fn, String want, Runnable job) throws Exception {
        String call = "window." + fn + "(";
        String before = last(view);
        job.run();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = last(view);
            int at = js == null || js.equals(before) ? -1 : js.indexOf(call);
            if (at >= 0) {
                JSONArray args = new JSONArray("[" + js.substring(at + call.length(), js.lastIndexOf(");")) + "]");
                if (args.getString(0).contains(want)) {
                    return args;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + fn + " call with " + want);
    }

    private static String last(WebView view) {
        return shadowOf((android.webkit.WebView) view.getChildAt(0)).getLastEvaluatedJavascript();
    }
}
