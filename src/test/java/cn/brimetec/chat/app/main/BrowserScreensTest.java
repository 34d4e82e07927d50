/*
 * Tests the explore browser and the resource browser by building each activity, reaching its
 * WebView's shadow through WebPages.engine, and calling the registered WebViewClient and
 * WebChromeClient directly, as a page would. After every click the main looper is idled, so work
 * the click posts runs before the assertions. Activities that get started are read off a queue
 * with WebPages.nextStarted. The queue is emptied with drainStarted just before the step under
 * test, so the next intent read is the one that step started.
 */
package cn.brimetec.chat.app.main;

import static cn.brimetec.chat.app.main.WebPages.drainStarted;
import static cn.brimetec.chat.app.main.WebPages.engine;
import static cn.brimetec.chat.app.main.WebPages.engineView;
import static cn.brimetec.chat.app.main.WebPages.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import cn.yuntongyl.chat.ntt.R;

import com.lorrabex.NativeDownloadBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

/**
 * The explore browser (WhProActivity, reached from the 我 tab's 钱包（二）) and the resource browser
 * the wallet screens are built on: their chrome, the page's dialogs, file input, location prompt,
 * payment links and downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreensTest {

    /**
     * Runs the view's click handler, then idles the main looper so anything the handler posted
     * (dialogs, loads, starts) has happened before the caller checks.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exploreBrowserFromTheMeTabWithItsChromeAndExit() throws Exception {
        // The activity is started with the intent WebPages.fromMeTab builds for that Me-tab item,
        // so it opens the way the tab opens it and loads the explore address first.
        WhProActivity wh = Robolectric.buildActivity(WhProActivity.class, WebPages.fromMeTab(R.id.settintOptionItemView2)).setup().get();
        ShadowWebView page = engine(wh.webView);
        assertEquals(WhProActivity.EXPLORE_URL, page.getLastLoadedUrl());

        // On the first page there is no history to go back to, so back starts disabled.
        assertFalse(wh.findViewById(R.id.btn_back).isEnabled());
        // Two history entries are pushed and onPageFinished is called by hand; the test expects
        // the back button to reflect the new history only once the finished-page callback has run.
        page.pushEntryToHistory("http://explore-host.example:18188/a");
        page.pushEntryToHistory("http://explore-host.example:18188/b");
        page.getWebViewClient().onPageFinished(engineView(wh.webView), "http://explore-host.example:18188/b");
        assertTrue(wh.findViewById(R.id.btn_back).isEnabled());
        click(wh, R.id.btn_back);
        click(wh, R.id.btn_reload);
        // Each click is expected to reach the WebView exactly once.
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(1, page.getReloadInvocations());
        click(wh, R.id.btn_more);
        // The more button opens a popup menu whose first item is debugtbs.
        assertEquals(R.id.debugtbs, ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getItemId());

        // A video the page offers goes to the download bridge; exit leads back to the shell.
        page.getDownloadListener().onDownloadStart("https://wallet.example/v.mp4", "ua", "", "video/mp4", 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NativeDownloadBridge.buildLoadUrl("https://wallet.example/v.mp4"), page.getLastLoadedUrl());
        // Emptied here so the exit assertion reads the shell intent and not something started
        // earlier.
        drainStarted();
        click(wh, R.id.btn_exit);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void resourceBrowserAnswersThePage() throws Exception {
        // Built with no intent, unlike the explore browser.
        ResourceActivity r = Robolectric.buildActivity(ResourceActivity.class).setup().get();
        android.webkit.WebView view = engineView(r.webView);
        WebChromeClient chrome = engine(r.webView).getWebChromeClient();

        // A confirm from the page is answered by the dialog's button.
        boolean[] confirmed = new boolean[1];
        // The receiver lambda runs only when the JsResult is confirmed, so confirmed[0] turns true
        // only after the dialog's positive button; onJsConfirm returning true means the client
        // took over the dialog.
        JsResult result = new JsResult(res -> confirmed[0] = true);
        assertTrue(chrome.onJsConfirm(view, "u", "确定？", result));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        // Location: without the permission the prompt asks for it and the answer reaches the page.
        // A payment link goes to the app that takes it.
        boolean[] allowed = new boolean[1];
        // Without the location permission the callback is not answered yet, so allowed stays false
        // until the permission result arrives.
        chrome.onGeolocationPermissionsShowPrompt("https://app.example", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(r).getLastRequestedPermission().requestedPermissions);
        // The grant comes back under ResourceActivity's own request code, and only then is the
        // stored callback invoked with allow true.
        r.onRequestPermissionsResult(ResourceActivity.REQUEST_LOCATION_PERMISSION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(allowed[0]);
        drainStarted();
        // A weixin: link returns true (the WebView must not load it) and is started as an intent
        // carrying that Uri; an https link returns false, so the WebView loads it itself.
        assertTrue(engine(r.webView).getWebViewClient().shouldOverrideUrlLoading(view, WebPages.request("weixin://wap/pay?id=1")));
        assertEquals(Uri.parse("weixin://wap/pay?id=1"), nextStarted().getData());
        assertFalse(engine(r.webView).getWebViewClient().shouldOverrideUrlLoading(view, WebPages.request("https://app.example/b")));

        // A multiple file input gets every chosen file; a result for something else does not crash.
        Uri[][] got = new Uri[1][];
        // MODE_OPEN_MULTIPLE must come out as EXTRA_ALLOW_MULTIPLE on the picker intent wrapped
        // inside the chooser's EXTRA_INTENT.
        chrome.onShowFileChooser(view, uris -> got[0] = uris, WebPages.chooser(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        Intent chooser = shadowOf(r).getNextStartedActivityForResult().intent;
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        // Two files are returned as ClipData items, the way a multi-select picker answers, and
        // both must reach the page's callback in order.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://f/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://f/2")));
        // receiveResult delivers the result under the request code the activity used when it
        // started the chooser.
        shadowOf(r).receiveResult(chooser, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{Uri.parse("content://f/1"), Uri.parse("content://f/2")}, got[0]);
        // Request code 7 with null data stands for an unrelated result; the test only requires
        // that this does not throw.
        r.onActivityResult(7, Activity.RESULT_OK, null);

        // Exit finishes the resource browser itself rather than starting another screen.
        click(r, R.id.btn_exit);
        assertTrue(r.isFinishing());
    }
}
