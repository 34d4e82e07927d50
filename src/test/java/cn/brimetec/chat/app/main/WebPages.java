package cn.brimetec.chat.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowWebView;

/**
 * What the tests of the web front end do as a page would: find the wallet page, reach the objects a
 * host registered under a JS name, and wait for work that a host does on another thread.
 */
final class WebPages {

    private WebPages() {
    }

    static WebViewFragment3 walletPage(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment3) {
                return (WebViewFragment3) f;
            }
        }
        throw new AssertionError("no wallet page");
    }

    /** The engine view inside an X5 WebView (the stand-in's child 0). */
    static ShadowWebView engine(com.tencent.smtt.sdk.WebView view) {
        return shadowOf((android.webkit.WebView) view.getChildAt(0));
    }

    static android.webkit.WebView engineView(com.tencent.smtt.sdk.WebView view) {
        return (android.webkit.WebView) view.getChildAt(0);
    }

    static Object js(com.tencent.smtt.sdk.WebView view, String name) {
        return engine(view).getJavascriptInterface(name);
    }

    /** Calls a method of a registered object by name, as the page's script does. */
    static Object call(Object jsObject, String method, Object... args) throws Exception {
        for (Method m : jsObject.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(jsObject, args);
            }
        }
        throw new AssertionError("no " + method);
    }

    /** Runs the main looper until {@code done} gives a value (work on other threads posts back to it). */
    static <T> T await(Supplier<T> done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = done.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The start, then an entry of the 我 tab clicked: what that entry starts. */
    static Intent fromMeTab(int entryId) throws Exception {
        MainActivity main = MainActivityTest.launch();
        main.bottomNavigationView.findViewById(cn.yuntongyl.chat.ntt.R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drainStarted();
        main.findViewById(entryId).performClick();
        return nextStarted();
    }

    static Intent nextStarted() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void drainStarted() {
        while (nextStarted() != null) {
            // earlier starts are not this test's
        }
    }

    /** A page's file input: single or multiple choice. */
    static WebChromeClient.FileChooserParams chooser(final int mode) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** The page asking to navigate to {@code url}. */
    static android.webkit.WebResourceRequest request(final String url) {
        return new android.webkit.WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
