/*
 * Hosts a full-screen in-app browser: onCreate sets the layout, builds the WebView through
 * initWebView (settings, page and chrome clients, JavaScript bridges, download listener) and then
 * wires the toolbar buttons in initViews. Page events come back through the two client objects,
 * which refresh the back and forward buttons, answer JavaScript dialogs with native ones and hand
 * some URL schemes to other apps. Two requests span an Activity round trip and keep state in
 * fields until they are answered: a file choice keeps filePathCallback until onActivityResult, and
 * a location prompt keeps geoOrigin and geoPermissionsCallback until onRequestPermissionsResult.
 * Downloads are confirmed in a dialog and then routed by MIME type.
 */
package cn.brimetec.chat.app.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.yuntongyl.chat.ntt.R;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorrabex.FileManager;
import com.lorrabex.NativeDownloadBridge;

import app.fileops.DebugJsInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import androidx.annotation.Nullable;

public class ResourceActivity extends Activity {
    /**
     * Contract of the object exposed to page scripts as JSUserInfoInterface; the annotation is
     * what lets script code call the method on the Java object.
     */
    public interface OperateInfoBridge {
        @JavascriptInterface
        String getOperateInfo(int i, String str);
    }

    /**
     * Request codes let onRequestPermissionsResult tell a storage answer, which builds a web view,
     * from a location answer, which resolves the pending geolocation callback.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1;
    public static final int REQUEST_LOCATION_PERMISSION = 2;
    /**
     * Image alpha on the 0 to 255 scale: a dimmed 120 marks a disabled navigation button and 255
     * an enabled one.
     */
    private static final int DISABLED_ALPHA = 120;
    private static final int ENABLED_ALPHA = 255;
    /**
     * Tags the chooser started by startFileChooser so onActivityResult can tell its answer from
     * other results.
     */
    private static final int REQUEST_FILE_CHOOSER = 100;

    /**
     * Default address loaded by pageUrl; being a public static field, any code can change it
     * before a web view is built.
     */
    public static String exploreUrl = "https://app.example/explore";

    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private ImageButton backButton;
    private ImageButton forwardButton;
    private EditText inputField;
    protected WebView webView;
    /**
     * Set by onShowFileChooser and held until onActivityResult passes the chosen files or null to
     * it, then cleared so the web view gets exactly one answer.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Held together with geoOrigin while a location permission request is outstanding; both are
     * reset once onRequestPermissionsResult answers.
     */
    private GeolocationPermissionsCallback geoPermissionsCallback;
    private String geoOrigin;
    private String logTag = "BaseWebViewActivity";
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * never exits on its own.
     */
    private long lastBackPressTime = 0;
    /**
     * Exposed to scripts by setupWebChromeClient; each call prints the text and returns whatever
     * handleOperateInfo gives back.
     */
    OperateInfoBridge jsInterface = new OperateInfoBridge() {
        @Override
        @JavascriptInterface
        public String getOperateInfo(int key, String opstr) {
            System.out.println(opstr);
            String result = handleOperateInfo(key, opstr);
            return result;
        }

    };

    /**
     * The page this screen shows; the wallet screens built on this browser show their own.
     */
    protected String pageUrl() {
        // initWebView loads whatever this returns, so a subclass overriding it changes the first
        // page shown.
        return exploreUrl;
    }

    public static void prepare(Activity activity) {

    }

    /**
     * Opens a system picker for any MIME type; the answer arrives in onActivityResult under
     * REQUEST_FILE_CHOOSER, where chosenFiles turns it into the Uri array the page expects.
     */
    private void startFileChooser(boolean allowMultiple) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setType("*/*");
        if (allowMultiple) {
            Log.e(logTag, "putExtra");
            // Only set when the page asked for multiple files, in which case the picker may return
            // its choice as ClipData rather than a single data Uri.
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(Intent.createChooser(i, "FileChooser"), REQUEST_FILE_CHOOSER);
    }

    /**
     * Inflates the website menu anchored to the tapped view; the listener returns true for every
     * item, marking the click handled without running any action.
     */
    private void showMoreMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.website_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }

    /**
     * Mirrors the web view's history onto the two toolbar buttons, dimming and disabling each side
     * that has nowhere to go; any exception is logged rather than thrown so the page callbacks
     * that call this keep running.
     */
    private void updateNavButtons(WebView view) {
        try {
            if (view.canGoBack()) {
                backButton.setImageAlpha(ENABLED_ALPHA);
                backButton.setEnabled(true);
            } else {
                backButton.setImageAlpha(DISABLED_ALPHA);
                backButton.setEnabled(false);
            }
            if (view.canGoForward()) {
                forwardButton.setImageAlpha(ENABLED_ALPHA);
                forwardButton.setEnabled(true);
            } else {
                forwardButton.setImageAlpha(DISABLED_ALPHA);
                forwardButton.setEnabled(false);
            }
        } catch (Throwable e) {
            Log.e(logTag, "Exception: " + e);
        }
    }

    /**
     * Looks up the toolbar in the inflated layout, so it must run after setContentView; back and
     * forward start dimmed and disabled until a page event calls updateNavButtons.
     */
    private void initViews() {
        getApplicationContext();
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setImageAlpha(DISABLED_ALPHA);
        backButton.setEnabled(false);
        backButton.setOnClickListener(this::goBack);
        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        forwardButton.setEnabled(false);
        forwardButton.setImageAlpha(DISABLED_ALPHA);
        forwardButton.setOnClickListener(this::goForward);
        View btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(v -> showMoreMenu(v));
        View btnReload = findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(this::reload);
        View btnIe = findViewById(R.id.btn_exit);
        btnIe.setOnClickListener(this::exit);
    }

    /**
     * Registers a script object under the name Android whose openDebugX5 method loads a fixed
     * debug page in this web view; its onMessage does nothing.
     */
    private void addDebugInterface() {
        webView.addJavascriptInterface(new DebugJsInterface() {
            @JavascriptInterface
            public void openDebugX5() {
                webView.loadUrl("http://debugx5.qq.com");
            }

            @Override
            public void onMessage(String tag) {

            }
        }, "Android");
    }

    /**
     * Exposes jsInterface to scripts, then replaces the page's JavaScript dialogs with native
     * AlertDialogs and handles progress, geolocation and file chooser requests.
     */
    private void setupWebChromeClient() {
        webView.addJavascriptInterface(this.jsInterface, "JSUserInfoInterface");
        // Kept because inside the anonymous client below this refers to the client, while the
        // dialog builders and permission calls need the Activity.
        Activity a = this;
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Returning true tells the web view the app shows the dialog itself; it cannot be
                // cancelled, so the single OK button is the only way the JsResult is answered.
                new android.app.AlertDialog.Builder(a)
                        .setTitle("信息提示")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                // Same pattern with two buttons: OK confirms and Cancel cancels the page's
                // confirm() call.
                new android.app.AlertDialog.Builder(a)
                        .setTitle("信息提示")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setNegativeButton("Cancel", (dialog, which) -> result.cancel())
                        .setCancelable(false)
                        .show();

                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult
                    result) {
                final EditText et = new EditText(a);
                // The prompt field masks its input as a password; OK passes the typed text back as
                // the result of the page's prompt().
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                new android.app.AlertDialog.Builder(a)
                        .setTitle("信息提示")
                        .setMessage(message)
                        .setView(et)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm(et.getText().toString()))
                        .setCancelable(false)
                        .show();

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i(logTag, "onProgressChanged, newProgress:" + newProgress + ", view:" + view);
                // Progress updates also refresh the navigation buttons, so their state follows the
                // history while a page is still loading.
                updateNavButtons(view);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // With the permission already granted the origin is allowed at once; the third
                // argument false asks the web view not to remember the decision.
                if (ContextCompat.checkSelfPermission(a, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    geolocationPermissionsCallback.invoke(origin, true, false);
                } else {
                    // Without the permission the origin and callback are parked in fields and
                    // answered later in onRequestPermissionsResult once the user decides.
                    geoOrigin = origin;
                    geoPermissionsCallback = geolocationPermissionsCallback;
                    ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
                }
            }

            @Override
            public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult
                    result) {
                // Asks the user before the page is left; OK lets the navigation go on, Cancel
                // keeps the current page.
                new android.app.AlertDialog.Builder(a)
                        .setTitle("页面即将跳转")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setNegativeButton("Cancel", (dialog, which) -> result.cancel())
                        .setCancelable(false)
                        .show();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i(logTag, "openFileChooser: " + fileChooserParams.getMode());
                // Returning true below promises the web view that this stored callback will be
                // answered later, which onActivityResult does.
                ResourceActivity.this.filePathCallback = filePathCallback;
                startFileChooser(fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            }
        });
    }

    /**
     * Installs the client that refreshes the buttons when a page finishes, substitutes a local
     * file for some requests, hands certain schemes to other apps and logs load errors.
     */
    private void setupWebViewClient() {
        // web client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(logTag, "onPageFinished, view:" + view + ", url:" + url);
                updateNavButtons(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(logTag, "onPageStarted, view:" + view + ", url:" + url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                final String url = request.getUrl().toString();
                // A request whose URL contains debugdebug is answered from a fixed file on
                // external storage as an image; if that file cannot be opened the response carries
                // a null stream.
                if (url.contains("debugdebug")) {
                    Log.i("DevDebug", "shouldInterceptRequest");
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(new File("/sdcard/1.png"));
                    } catch (Exception e) {
                    }
                    return new WebResourceResponse("image/*", "utf-8", inputStream);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 拦截 scheme url 实现跳转第三方 app。
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay") || url.startsWith("wechat")) {
                    try {
                        Uri jumpUrl = Uri.parse(url);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, jumpUrl);
                        startActivity(intent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // False lets the web view load every other URL in place.
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.e(logTag, "onReceivedError: " + errorCode + ", description: " + description + ", url: " + failingUrl);
            }
        });
    }

    /**
     * Back, forward and reload check for a web view first and act on its own history; exit simply
     * finishes the Activity.
     */
    private void goBack(View view) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void goForward(View view) {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    private void reload(View view) {
        if (webView != null) {
            webView.reload();
        }
    }

    private void exit(View view) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history; only when there is none does the double-press
        // rule apply. For example a press at 10000 ms shows the toast and records the time, a
        // second at 12500 ms is 2500 ms later and closes the screen, while one at 14000 ms would
        // show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((webView != null) && webView.canGoBack()) {
                webView.goBack();
                updateNavButtons(webView);
                return true;
            }
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) < 3000) {
                this.finish();
            } else {
                lastBackPressTime = currentTime;
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            }
            // Returning true in both branches keeps the system from closing the Activity on a
            // single back press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage request code leads to initWebView whatever the user answered, creating
        // another web view in the container.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            initWebView();
        }
        if (geoPermissionsCallback != null && requestCode == REQUEST_LOCATION_PERMISSION) {
            // Location counts as allowed only when the first result is a grant; an empty result
            // array, as after an interrupted request, is treated as denied.
            geoPermissionsCallback.invoke(geoOrigin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
            geoPermissionsCallback = null;
            geoOrigin = "";
        }
    }

    /**
     * Lets a subclass change the tag used by most of the logging in this class.
     */
    protected void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * Called by the download bridge callback; the toast always shows the same fixed text.
     */
    private void showToast(String toast) {
        Toast.makeText(this, "下载成功，/00MetaDataWallet/我的地标确权/临时目录下", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a yes or no dialog titled with the URL. On yes, text/plain is passed to the bridge by
     * loading the URL it builds, application/zip is saved under public storage, and any other MIME
     * type does nothing; no or dismissing the dialog only shows a toast.
     */
    private void showDownloadDialog(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        Log.e("HEHE", url);
        Log.e("HEHE", userAgent);
        Log.e("HEHE", contentDisposition);
        Log.e("HEHE", mimeType);
        Log.e("HEHE", String.valueOf(contentLength));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
                .setTitle(url)
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mimeType.equals("text/plain")) {

                            webView.loadUrl(NativeDownloadBridge.buildLoadUrl(url));
                        } else if (mimeType.equals("application/zip")) {
                            FileManager fileManager = new FileManager();
                            Log.e("HEHE11", url);
                            Log.e("HEHE11", userAgent);
                            Log.e("HEHE11", contentDisposition);
                            Log.e("HEHE11", mimeType);
                            String filename = getFileName(url);
                            if (!isPlainFileName(filename)) {
                                Log.e("HEHE", "invalid file name: " + filename);
                                return;
                            }
                            File publicDir = Environment.getExternalStoragePublicDirectory("");
                            String filepath = publicDir.getAbsolutePath() + "/00MetaDataWallet";
                            Log.e("HEHE", "onDownloadStart被调用：下载链接：" + url);
                            try {
                                fileManager.downloadWithProgress(url, filepath + "/我的地标确权/下载/" + filename);
                                // The success toast is shown once downloadWithProgress returns;
                                // only an UnsupportedEncodingException from it leads to the
                                // failure toast.
                                Toast.makeText(ResourceActivity.this, "下载成功，/00MetaDataWallet/我的地标确权/下载目录下", Toast.LENGTH_LONG).show();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                Toast.makeText(ResourceActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton("no", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(ResourceActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT).show();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(ResourceActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT).show();
                    }
                });
        builder.show();
    }

    /**
     * Returns everything after the last slash, or null when there is none; a URL ending in a slash
     * yields the empty string, which isPlainFileName rejects.
     */
    public String getFileName(String url) {
        int state = url.lastIndexOf("/");
        int end = url.length();
        if (state != -1 && end != -1) {
            return url.substring(state + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Decodes the name again and again until it stops changing, so nested encodings are seen in
     * full: %252e%252e becomes %2e%2e and then .., and a%2Fb.zip becomes a/b.zip, and both are
     * rejected. A malformed escape makes the decoder throw, and the name is refused.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return false;
        }
        String decoded = name;
        try {
            String previous;
            do {
                previous = decoded;
                decoded = URLDecoder.decode(previous, "UTF-8");
            } while (!decoded.equals(previous));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return false;
        }
        // The fully decoded form must be non-empty, hold no forward or back slash and not be . or
        // .. so it stays a single entry inside the download folder.
        return !decoded.isEmpty() && !decoded.contains("/") && !decoded.contains("\\")
                && !decoded.equals(".") && !decoded.equals("..");
    }

    /**
     * Logs the text and returns it unchanged as the script call's result; key 101 is also printed.
     */
    public String handleOperateInfo(int key, String opstr) {
        Log.i("getOperateInfosys", opstr);
        if (key == 101) {
            System.out.println(key);
        }

        return opstr;

    }

    /**
     * Builds the web view inside webViewContainer1, which must already be inflated. Both clients
     * are installed before the first loadUrl so the first page's events reach them.
     */
    protected void initWebView() { // 初始化浏览控件，设置js等
        webView = new WebView(this);
        ViewGroup parent = (ViewGroup) findViewById(R.id.webViewContainer1);
        parent.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        setupWebViewClient();
        setupWebChromeClient();
        addDebugInterface();
        webView.loadUrl(pageUrl());
        NativeDownloadBridge nativeDownloadBridge = new NativeDownloadBridge(this);
        webView.addJavascriptInterface(nativeDownloadBridge, "Android1");
        // Completed bridge downloads report back through showToast.
        nativeDownloadBridge.setDownloadCallback(s -> showToast(s));
        // Every download the page starts goes through the confirmation dialog rather than starting
        // at once.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
        {
            showDownloadDialog(url, userAgent, contentDisposition, mimetype, contentLength);
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first because initWebView and initViews both look up views in it; the
        // web view is created before the buttons are wired.
        setContentView(R.layout.activity_webview1);
        initWebView();
        initViews();
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the web view's resources before the Activity itself is torn down.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every path clears a pending callback after answering it: chosen files on RESULT_OK, null
        // when the chooser was cancelled or another request code came back, which the web view
        // reads as no selection.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (resultCode == Activity.RESULT_OK) {
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(chosenFiles(data));
                    this.filePathCallback = null;
                }
            } else if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
        } else if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    /**
     * The files a chooser answered with: each item of a multiple choice, else the one chosen.
     */
    static Uri[] chosenFiles(@Nullable Intent data) {
        if (data != null && data.getClipData() != null) {
            int count = data.getClipData().getItemCount();
            Log.i("BaseWebViewActivity", "url count ：  " + count);
            Uri[] uris = new Uri[count];
            for (int i = 0; i < count; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
            return uris;
        } else {
            Uri url = (data == null ? null : data.getData());
            Log.e("BaseWebViewActivity", "" + url);
            return new Uri[]{url};
        }
    }
}
