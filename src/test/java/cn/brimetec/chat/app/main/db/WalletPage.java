package cn.brimetec.chat.app.main.db;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.app.main.WebViewFragment3;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** The wallet tab's page as the start shows it: the objects it registers, and what their jobs hand back to it. */
public final class WalletPage {

    public final WebView view;

    public WalletPage() {
        ShadowEnvironment.addExternalDir("sdcard");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment3) root = f.getView();
        }
        view = find(root);
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The object the page's script reaches under this name. */
    public Object bridge(String name) {
        return shadowOf((android.webkit.WebView) view.getChildAt(0)).getJavascriptInterface(name);
    }

    /** Runs job, then waits (up to 10 s) for a new call of window.fn whose first argument contains want; returns its arguments. */
    public JSONArray await(String fn, String want, Runnable job) throws Exception {
        String call = "window." + fn + "(";
        String before = last();
        job.run();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = last();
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

    private String last() {
        return shadowOf((android.webkit.WebView) view.getChildAt(0)).getLastEvaluatedJavascript();
    }
}
