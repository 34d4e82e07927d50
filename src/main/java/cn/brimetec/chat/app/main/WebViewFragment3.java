/*
 * Shows a wallet web page in a Tencent SDK WebView inside a fragment, with back, forward, reload,
 * more and exit buttons, and lets page scripts drive the native app. onAttach stores the host
 * activity as context and fills the shared static homeUrl. onCreateView then builds the WebView,
 * registers its clients and JavaScript bridges, picks the first URL from the stored login state,
 * and wires the buttons. Scripts call handleOperateInfo through the JSUserInfoInterface bridge,
 * which opens activities or prepares a local SQLite file by command number. Geolocation prompts,
 * file choosers and downloads are parked in fields until a permission result, activity result or
 * dialog answer completes them.
 */
package cn.brimetec.chat.app.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.brimetec.chat.app.main.db.HimDeviceBridge;
import cn.brimetec.chat.app.main.db.SscDataBridge;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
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
import com.lorrabex.TableConfigDatabase;
import com.lorrabex.NativeDownloadBridge;
import com.lorrabex.DatabaseBridge;
import com.lorrabex.WalletInfo;

import app.fileops.DebugJsInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives location fixes through LocationHelper.LocationCallback; onResume starts updates with
 * this fragment as the listener and onPause stops them.
 */
public class WebViewFragment3 extends Fragment implements LocationHelper.LocationCallback {
    private Timer timer;
    public static String homeUrl = "";
    private static final int DISABLED_ALPHA = 120;
    private static final int ENABLED_ALPHA = 255;
    private static final int FILE_CHOOSER_REQUEST_CODE = 100;
    Intent agrProIntent;
    private GeolocationPermissionsCallback geoPermissionsCallback;
    private String geoOrigin;
    Context context;
    String loginState = "1";

    private LocationHelper locationHelper;
    public static final int LOCATION_PERMISSION_REQUEST = 2;
    public static final int CHOOSER_MODE_SINGLE = 1;

    public Boolean enabledFlag = false;
    private int agrOpened = 0;
    private long lastTouchTime;
    protected BridgeWebView webView;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private String logTag = "BaseWebViewActivity";
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Builds a WebViewFragment2, not this class, carrying raw HTML under the argument key
     * "htmlContent".
     */
    public static WebViewFragment2 newHtmlFragment(String content) {
        WebViewFragment2 f = new WebViewFragment2();
        Bundle args = new Bundle();
        args.putString("htmlContent", content);
        f.setArguments(args);
        return f;
    }
    /**
     * Builds a WebViewFragment2 carrying a page address under the argument key "url".
     */
    public static WebViewFragment2 newUrlFragment(String url) {
        WebViewFragment2 f = new WebViewFragment2();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        System.out.println("loadurl");
        return f;
    }


    public static int loginType;

    /**
     * Exposed to page scripts as JSUserInfoInterface; every call goes straight to
     * handleOperateInfo, and the page gets back the same operateInfo string it sent.
     */
    WorkSoftActivity.OperateInfoBridge jsInfoBridge = new WorkSoftActivity.OperateInfoBridge() {
        @JavascriptInterface
        @Override
        public String getOperateInfo(int command, String operateInfo) {
            System.out.println(operateInfo);
            return handleOperateInfo(command, operateInfo);
        }
    };

    /**
     * Opens the system picker for any MIME type; the pick comes back through onActivityResult with
     * FILE_CHOOSER_REQUEST_CODE, where it is handed to the stored filePathCallback.
     */
    private void openFileChooser(boolean isMulti) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setType("*/*");
        if (isMulti) {
            Log.e(logTag, "putExtra");
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(Intent.createChooser(i, "FileChooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The listener is attached after show() but before any item can be tapped; every item except
     * debugtbs loads homeUrl.
     */
    private void showMoreMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.website_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String url = homeUrl;
                if (menuItem.getItemId() == R.id.debugtbs) {
                    url = "http://debugtbs.qq.com";
                }
                // An empty homeUrl means no page is loaded, and a null webView is skipped so a tap
                // before initWebView does nothing.
                if (webView != null && !"".equals(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Ends the host activity, which also removes this fragment; it does nothing when the fragment
     * is detached.
     */
    private void finishWebPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static String toUnicodeEscape(String utf8String) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < utf8String.length(); i++) {
            sb.append("\\u" + Integer.toHexString(utf8String.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Called from both progress and page-finished events, so the buttons follow the WebView
     * history after every navigation; a disabled button is drawn at alpha 120 of 255.
     */
    private void updateNavButtons(WebView webView) {
        try {
            if (webView.canGoBack()) {
                backButton.setImageAlpha(ENABLED_ALPHA);
                backButton.setEnabled(true);
            } else {
                backButton.setImageAlpha(DISABLED_ALPHA);
                backButton.setEnabled(false);
            }

            if (webView.canGoForward()) {
                forwardButton.setImageAlpha(ENABLED_ALPHA);
                forwardButton.setEnabled(true);
            } else {
                forwardButton.setImageAlpha(DISABLED_ALPHA);
                forwardButton.setEnabled(false);
            }
        } catch (Throwable e) {
            // The buttons are assigned in initNavButtons, which onCreateView runs after
            // initWebView, so any failure here, such as a button still null, is only logged.
            Log.e(logTag, "Exception: " + e);
        }
    }

    /**
     * Both history buttons start disabled and dimmed; updateNavButtons turns them on once the
     * WebView reports history.
     */
    private void initNavButtons(final View rootView) {
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        backButton.setImageAlpha(DISABLED_ALPHA);
        backButton.setEnabled(false);
        backButton.setOnClickListener(this::onBackClick);

        forwardButton = (ImageButton) rootView.findViewById(R.id.btn_forward);
        forwardButton.setEnabled(false);
        forwardButton.setImageAlpha(DISABLED_ALPHA);
        forwardButton.setOnClickListener(this::onForwardClick);

        rootView.findViewById(R.id.btn_more).setOnClickListener(this::showMoreMenu);
        rootView.findViewById(R.id.btn_reload).setOnClickListener(this::onReloadClick);
        rootView.findViewById(R.id.btn_exit).setOnClickListener(this::onExitClick);
    }

    /**
     * Uses the name "Android", which setupWebView has already used for a WebJsBridge; initWebView
     * calls this method after setupWebView, so changing that order changes which object the page
     * reaches under that name.
     */
    private void addDebugInterface() {
        webView.addJavascriptInterface(new DebugJsInterface() {

            @JavascriptInterface
            public void openDebugX5() {
                webView.loadUrl("http://debugx5.qq.com");
            }

            @Override
            public void onMessage(String tag) {
                // do nothing
            }
        }, "Android");
    }

    /**
     * Both branches ask for fine location the same way, whether or not a rationale would be shown;
     * below API 23 nothing happens because the permission is granted at install.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult with
                // LOCATION_PERMISSION_REQUEST, which completes any geolocation prompt the page is
                // waiting on.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
                    Log.d("info:", "-----get--Permissions--success--1-");

                } else {
                    Log.d("info:", "-----get--Permissions--success--2-");

                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
                }
            }
        }

    }

    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Registers the JavaScript bridges, loads a bundled asset page and installs the chrome client
     * that turns page dialogs, file pickers and location prompts into native UI.
     */
    private void setupWebView() {
        // When called on the main thread, as from onCreateView, runOnUiThread runs the block at
        // once, so these bridges exist before the loadUrl below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(jsInfoBridge, "JSUserInfoInterface");
                webView.addJavascriptInterface(new DatabaseBridge(context), "androidFunction");
                webView.addJavascriptInterface(new SscDataBridge(context, webView), "SscDataBridge");
                webView.addJavascriptInterface(new HimDeviceBridge(context, webView), "HimDeviceBridge");
                webView.addJavascriptInterface(new WebJsBridge(context, webView), "androidInterface");
                webView.addJavascriptInterface(new WebJsBridge(context, webView), "JSUserInfoInterface2");
            }
        });

        WebSettings settings = webView.getSettings();
        Handler mHandler = new Handler(Looper.getMainLooper());
        webView.addJavascriptInterface(new WebBridge(getActivity(), mHandler), "test");
        webView.addJavascriptInterface(new WebJsBridge(getActivity(), webView), "Android");
        // initWebView issues another loadUrl right after this method returns, so this asset page
        // is replaced by that navigation.
        webView.loadUrl("file:///android_asset/javascript.html");

        WebChromeClient webChromeClient = new WebChromeClient() {
            // Returning true tells the WebView the alert is handled here; the page stays blocked
            // until OK calls confirm, and the dialog cannot be dismissed any other way.
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("信息提示");
                builder.setMessage(message);
                builder.setPositiveButton("OK", (dialog, which) -> jsResult.confirm());
                builder.setCancelable(false);
                builder.show();
                return true;
            }

            // OK lets the page leave and Cancel keeps it, mapped to confirm and cancel on the
            // JsResult.
            @Override
            public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("页面即将跳转");
                builder.setMessage(message);
                builder.setPositiveButton("OK", (dialog, which) -> jsResult.confirm());
                builder.setNegativeButton("Cancel", (dialog, which) -> jsResult.cancel());
                builder.setCancelable(false);
                builder.show();
                return true;
            }

            // Maps OK to true and Cancel to false for the page's confirm() call; back-press
            // dismissal is turned off so one of the two always answers.
            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("信息提示");
                builder.setMessage(message);
                builder.setPositiveButton("OK", (dialog, which) -> jsResult.confirm());
                builder.setNegativeButton("Cancel", (dialog, which) -> jsResult.cancel());
                builder.setCancelable(false);
                builder.show();
                return true;
            }

            // Only an OK button exists, so the page's prompt() always receives the typed text,
            // never a cancel.
            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult jsPromptResult) {
                final EditText editText = new EditText(context);
                // The field hides its input as a password.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("信息提示");
                builder.setMessage(message);
                builder.setView(editText);
                builder.setPositiveButton("OK", (dialog, which) -> jsPromptResult.confirm(editText.getText().toString()));
                builder.setCancelable(false);
                builder.show();
                return true;
            }

            // Runs on every progress step, so the buttons already reflect history before the page
            // finishes.
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                Log.i(logTag, "onProgressChanged, newProgress:" + newProgress + ", view:" + webView);
                updateNavButtons(webView);
            }

            // Returning true means the page waits until onActivityResult calls onReceiveValue on
            // the saved callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                Log.i(logTag, "openFileChooser: " + fileChooserParams.getMode());
                filePathCallback = valueCallback;
                // A mode equal to 1, the value of CHOOSER_MODE_SINGLE, sets EXTRA_ALLOW_MULTIPLE
                // in openFileChooser; any other mode opens a single-pick chooser.
                openFileChooser(fileChooserParams.getMode() == CHOOSER_MODE_SINGLE);
                return true;
            }

            // With permission already held the origin is allowed at once without being retained
            // (last argument false); otherwise the origin and callback are kept until the
            // permission result arrives.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
                // 在这里处理权限申请逻辑
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // 已经有权限，直接回调成功
                    geolocationPermissionsCallback.invoke(origin, true, false);
                } else {
                    // 保存请求，等待权限结果
                    geoOrigin = origin;
                    // Only one pending prompt is kept, so a second prompt before the result
                    // replaces the first callback.
                    geoPermissionsCallback = geolocationPermissionsCallback;
                    requestLocationPermission();
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Logs page events, refreshes the buttons after each page load, answers one debug URL pattern
     * locally and sends payment schemes and other hosts to outside apps.
     */
    private void initWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                Log.i(logTag, "onPageFinished, view:" + webView + ", url:" + url);
                updateNavButtons(webView);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                Log.i(logTag, "onPageStarted, view:" + webView + ", url:" + url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                Log.e(logTag, "onReceivedError: " + i + ", description: " + s + ", url: " + s1);
            }


            // Any request whose URL contains "debugdebug" gets the bytes of /sdcard/1.png as an
            // image response; all other requests go to the default loading.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                if (webResourceRequest.getUrl().toString().contains("debugdebug")) {
                    Log.i("AterDebug", "shouldInterceptRequest");
                    FileInputStream input = null;
                    try {
                        input = new FileInputStream(new File("/sdcard/1.png"));
                    } catch (Exception e) {
                    }
                    // When the file cannot be opened the stream stays null and that null is what
                    // goes into the response.
                    return new WebResourceResponse("image/*", "utf-8", input);
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            // Returning true stops the WebView from loading the URL itself; false lets it navigate
            // in place, keeping the registered bridges on that page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 钱包以外的网站交给系统浏览器打开，不带本页的 JS 接口
                String walletHost = Uri.parse(context.getString(R.string.wallet_home_url)).getHost();
                if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay") || url.startsWith("wechat")
                        || (url.startsWith("http") && !walletHost.equals(Uri.parse(url).getHost()))) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Even when no app can take the intent and startActivity throws, the URL is
                    // still reported as handled, so the WebView does not load it.
                    return true;
                }
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    private void onBackClick(final View view) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void onForwardClick(final View view) {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    private void onReloadClick(final View view) {
        if (webView != null) {
            webView.reload();
        }
    }

    private void onExitClick(final View view) {
        finishWebPage();
    }

    /**
     * The filePath argument is not used; the toast always names the same temporary folder.
     */
    private void showDownloadSuccess(String filePath) {
        Toast.makeText(context, "下载成功，/00MetaDataWallet/我的地标确权/临时目录下", Toast.LENGTH_LONG).show();
    }


    /**
     * Asks the user with the download URL as the dialog title; on yes, text/plain goes to a URL
     * built by NativeDownloadBridge inside this WebView, application/zip is saved under the public
     * storage folder, and other types are ignored.
     */
    private void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
        Log.e("HEHE", url);
        Log.e("HEHE", userAgent);
        Log.e("HEHE", contentDisposition);
        Log.e("HEHE", mimetype);
        Log.e("HEHE", String.valueOf(contentLength));
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(url).setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The MIME type must match exactly, so a value such as "text/plain; charset=utf-8"
                // matches neither branch.
                if (mimetype.equals("text/plain")) {
                    webView.loadUrl(NativeDownloadBridge.buildLoadUrl(url));
                } else if (mimetype.equals("application/zip")) {
                    FileManager fileManager = new FileManager();
                    Log.e("HEHE11", url);
                    Log.e("HEHE11", userAgent);
                    Log.e("HEHE11", contentDisposition);
                    Log.e("HEHE11", mimetype);

                    String filename = getFileName(url);
                    String sdCardPath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath()+"/00MetaDataWallet";
                    Log.e("HEHE", "onDownloadStart被调用：下载链接：" + url);
                    try {
                        fileManager.downloadWithProgress(url, sdCardPath + "/我的地标确权/下载/" + filename);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The toast follows straight after downloadWithProgress returns, including
                    // after an UnsupportedEncodingException was caught.
                    Toast.makeText(context, "下载成功，/00MetaDataWallet/我的地标确权/下载目录下", Toast.LENGTH_LONG).show();


                }
            }
        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "fake message: refuse download...", Toast.LENGTH_SHORT).show();

            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(context, "fake message: refuse download...", Toast.LENGTH_SHORT).show();

            }
        }).show();
    }

    /**
     * Loads the shared homeUrl rather than reloading whatever page is showing.
     */
    public void reloadCurrentUrl() {
        webView.loadUrl(this.homeUrl);
        Log.e("onResponse", homeUrl);

    }

    protected void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * The task body is empty, so the timer only ticks once a second from the start; each onAttach
     * creates a new Timer and assigns it here.
     */
    public void startTimer() {
        timer = new Timer();
        // 创建一个 TimerTask
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
            }
        };

        timer.scheduleAtFixedRate(task, 0, 1000); // 立即开始，每秒执行一次
    }

    /**
     * Writes the fix into WorkSoftActivity's static fields, overwriting the previous one.
     */
    @Override
    public void onLocation(final double latitude, final double longitude) {
        // 在这里使用经纬度数据
        WorkSoftActivity.latitude = latitude;
        WorkSoftActivity.longitude = longitude;
        Log.d("Location", "Latitude: " + latitude + ", Longitude: " + longitude);
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first; the target must lie
     * strictly below base, so base itself gives false.
     */
    public static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The added separator keeps a sibling from matching: /w/base2/x does not start with
            // "/w/base/", while /w/base/x does.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String getFileName(String urlname){
        String result = null;
        int i = urlname.lastIndexOf("/");
        int j = urlname.length();
        // String.length never returns -1, so only the slash check decides whether a name is
        // returned.
        if (i != -1 && j != -1)
            result = urlname.substring(i + 1, j);

        return result;

    }
    /**
     * Runs page commands by number and always returns operateInfo unchanged; unknown numbers do
     * nothing but log.
     */
    @SuppressLint("SuspiciousIndentation")
    public String handleOperateInfo(int operateType, String operateInfo) {

        Log.i("getOperateInfosys", operateInfo);
        Log.e("onResponse", String.valueOf(operateType));
        Log.e("onResponse", operateInfo);
        // Command 101 stores user and account ids from a comma list and links the current chat
        // user id; it needs at least five fields, using the fifth as user id and the third as
        // account id.
        if (operateType == 101) {
            String datas[] = operateInfo.split(",");
            WalletInfo.setUserId(context, datas[4]);
            WalletInfo.setAccountId(context, datas[2]);


            WalletInfo.setChatId(context, ChatManager.getInstance().getUserId());


            Log.e("onResponse", WalletInfo.getUserId(context));
        }
        // Commands 1, 2 and 3 all open ResourceActivity, and 4 closes the host activity.
        if (operateType == 1) {
            Intent intent = new Intent(context, ResourceActivity.class);
            startActivity(intent);
        } else if (operateType == 2) {
            Intent intent = new Intent(context, ResourceActivity.class);
            startActivity(intent);
        } else if (operateType == 3) {
            Intent intent = new Intent(context, ResourceActivity.class);
            startActivity(intent);
        } else if (operateType == 7) {
            Intent intent = new Intent(context, FileManager.class);
            startActivity(intent);
        } else if (operateType == 8) {
            Intent intent = new Intent(context, AssetActivity.class);
            startActivity(intent);

        } else if (operateType == 9) {
            Intent intent = new Intent(context, BankActivity.class);
            startActivity(intent);


        } else if (operateType == 4) {
            finishWebPage();
        } else if (operateType == 5) {
            Intent intent = new Intent(context, ProjectActivity.class);
            startActivity(intent);

        } else if (operateType == 6) {
            Intent intent = new Intent(context, TransactionActivity.class);
            startActivity(intent);
        } else if (operateType == 10) {
            Intent intent = new Intent(context, PrivacyActivity.class);
            startActivity(intent);
        } else if (operateType == 11) {
            Intent intent = new Intent(context, PictureActivity.class);
            startActivity(intent);
        } else if (operateType == 12) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    //有权限
                } else {
                    //没有权限
                }
            }
            // Command 12 expects at least seven "@@@@"-separated fields: a URL-like value, a
            // folder name, a database name without ".db", table DDL, index SQL, table name and
            // version.
            String paramsall[] = operateInfo.split("@@@@");
            String filePath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + "/00MetaDataWallet";


            String fname = paramsall[1];

            String dbFileName = paramsall[2] + ".db";

            String tableSql = paramsall[3];

            String indexSql = paramsall[4];

            String tablename = paramsall[5];

            String version = paramsall[6];

            File file1 = new File(filePath + "/" + fname);
            File baseDir = new File(filePath);
            File dbFile = new File(filePath + "/" + fname + "/" + dbFileName);
            // Both the folder and the database file must resolve strictly inside 00MetaDataWallet,
            // and the table SQL must parse as a DDL statement; otherwise the command stops here
            // with nothing created.
            if (!isInsideFolder(baseDir, file1) || !isInsideFolder(baseDir, dbFile)
                    || DatabaseUtils.getSqlStatementType(tableSql) != DatabaseUtils.STATEMENT_DDL) {
                return operateInfo;
            }

            // mkdirs also creates the base folder if it is missing.
            if (!file1.exists()) {

                file1.mkdirs();// 创建文件夹

            }

            // Opens or creates <folder>/<name>.db; database version 1 is passed, and the table and
            // index SQL are handed to the helper as well.
            TableConfigDatabase databaseHelper = new TableConfigDatabase(context, filePath + "/" + fname + "/" + dbFileName, tableSql, indexSql, null, 1);
            Log.e("onResponse", version);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery("pragma table_info( \"" + tablename.replace("\"", "\"\"") + "\" )", null);
            boolean hasTable = false;
            while (cursor.moveToNext()) {
                hasTable = true;
            }
            cursor.close();
            Log.e("onResponse", "2222222");
            if (!hasTable) {
                Log.e("onResponse", "Version1111111111");

                database.execSQL(tableSql);
            }

            Log.e("onResponse", "33333");

            List<String> versionList = new ArrayList<String>();
            // Collects every version already recorded for this table name so the same version is
            // not inserted twice.
            Cursor cursor2 = database.rawQuery("select Version from tableconfig where TableName = ?", new String[]{tablename});
            while (cursor2.moveToNext()) {
                String vtmp = cursor2.getString(0);
                versionList.add(vtmp);
            }
            cursor2.close();
            Log.e("onResponse", dbFileName);
            int len = versionList.size();
            Log.e("onResponse", String.valueOf(len));

            boolean hasVersion = false;
            for (int i = 0; i < len; i++) {
                String tmp = versionList.get(i);
                Log.e("onResponse", tmp);
                if (versionList.get(i).equals(version)) {
                    hasVersion = true;
                }
            }
            // For example, with rows "1" and "2" stored and version "2" sent, nothing is added,
            // while version "3" adds one row.
            if (!hasVersion) {
                database.execSQL("insert into tableconfig(TableName, Version, SQLIndex) values(?, ?, ?)", new String[]{tablename, version, indexSql});
                Log.e("onResponse", version);
            }


            database.close();
            Log.e("onResponse11", WorkSoftActivity.escapeNonLatin(paramsall[1]));
            // indexOf greater than 0 means a "?" past the first character; a "?" at position 0
            // chooses the second address.
            if (paramsall[0].indexOf("?") > 0) {
                ToolActivity.homeUrl = "https://wallet.example/login/mycenter.html0";

            } else {
                ToolActivity.homeUrl = "https://wallet.example/login/mycenter.html";
            }
            Intent intent = new Intent(context, ToolActivity.class);
            startActivity(intent);

        } else if (operateType == 13) {
            Intent intent = new Intent(context, ChainActivity.class);
            startActivity(intent);

        } else if (operateType == 14) {
            Intent intent = new Intent(context, WalletActivity.class);
            startActivity(intent);
        } else if (operateType == 15) {
            Intent intent = new Intent(context, HelpingActivity.class);
            startActivity(intent);
        } else if (operateType == 30) {
            // A second command 30 closes the host activity before opening AgrActivity again, since
            // agrOpened stays 1 after the first.
            if (agrOpened == 1) {
                finishWebPage();
            }
            Intent intent = new Intent(context, AgrActivity.class);
            AgrActivity.operateInfo = operateInfo;
            Bundle bundle = new Bundle();
            bundle.putString("mHomeUrl", "opstr");
            intent.putExtra("key", bundle);
            agrOpened = 1;
            // onActivityResult only acts on FILE_CHOOSER_REQUEST_CODE, so the result for 1234 only
            // reaches the super call.
            startActivityForResult(intent, 1234);

        } else if (operateType == 31) {
            // The same Intent object is reused for every later command 31.
            if (agrProIntent == null) {
                agrProIntent = new Intent(context, AgrProActivity.class);
            }
            AgrActivity.operateInfo = operateInfo;
            if (AgrActivity.webView != null) {
                AgrActivity.webView.loadUrl(homeUrl);
            }
            agrOpened = 1;
            startActivity(agrProIntent);
        } else if (operateType == 17) {
            Intent intent = new Intent(context, HelpingActivity.class);
            HelpingActivity.pageParams = "";
            startActivity(intent);
        } else if (operateType == 18) {
            Intent intent = new Intent(context, HelpingActivity.class);
            startActivity(intent);
        }
        return operateInfo;
    }

    /**
     * Builds the WebView into webViewContainer1, applies settings, installs clients and bridges,
     * then loads a start page chosen from the stored login state.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initWebView(View rootView) {
        // onAttach sets the light navigation bar flag earlier, so from API 26 the bar ends up
        // without it after this line.
        if (Build.VERSION.SDK_INT >= 26) {
            Window window = ((Activity) context).getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~option));
        }

        webView = new BridgeWebView(context);
        WebView touchTarget = webView;
        // Every event asks the parent not to intercept, so scrolling containers never take
        // gestures from the page; returning false keeps the WebView's own handling.
        touchTarget.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;

            public boolean onTouch(View v, MotionEvent event) {
                touchTarget.getParent().requestDisallowInterceptTouchEvent(true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // startX and startY stay 0 because ACTION_DOWN records nothing, and both
                        // branches make the same call, so the direction test changes nothing.
                        if (Math.abs(x - startX) < Math.abs(y - startY)) {

                            touchTarget.getParent().requestDisallowInterceptTouchEvent(true);// 屏蔽父控件的触摸事件
                        } else {
                            touchTarget.getParent().requestDisallowInterceptTouchEvent(true);// 屏蔽父控件的触摸事件
                        }
                        break;
                }
                return false;
            }
        });


        ViewGroup webViewContainer = (ViewGroup) rootView.findViewById(R.id.webViewContainer1);
        webViewContainer.addView(webView);


        // JavaScript, file access, DOM storage, databases and geolocation are enabled; the page's
        // location requests then reach onGeolocationPermissionsShowPrompt.
        final WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);

        settings.setDatabaseEnabled(true);

        settings.setGeolocationEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // The application cache is stored under the fixed path
        // /storage/emulated/0/00MetaDataWallet.
        settings.setAppCachePath("/storage/emulated/0/00MetaDataWallet");

        // The clients and bridges are installed before any of the start-page loads below.
        initWebViewClient();
        setupWebView();
        addDebugInterface();
        // loginType is static, so it is shared by every instance and overwritten on each
        // initWebView; 1 means the stored open page is "1".
        loginType = "1".equals(WalletInfo.getOpenPage(context)) ? 1 : 0;
        Log.e("onResponse", WalletInfo.getOpenPage(context));
        if (WalletInfo.isLoggedIn(context)) {
            if (loginType == 1) {

                // loginState starts as "1" and is not reassigned here, so this branch loads the
                // login URL with the stored account.
                if (loginState != null) {
                    String url = "https://wallet.example/Login/login.html?islogintype=4000" + "&account=" + WalletInfo.getAccountId(context) + "&redirect_url=https://wallet.example/User/Sharecode.html";

                    webView.loadUrl(url);
                    System.out.println(url);
                } else {
                    webView.loadUrl("https://wallet.example/spa/index.html#/home?project=0");
                }
            } else {
                webView.loadUrl("https://wallet.example/login/mycenter.html");
            }
        } else {

            // When not logged in, the page gets the chat identity; the user info comes from
            // ChatManager without a refresh request.
            UserInfo userInfo = ChatManager.getInstance().getUserInfo(ChatManager.getInstance().getUserId(), false);
            String escapedName = toUnicodeEscape(userInfo.displayName);

            String separator = "";
            if (homeUrl.contains("?")) {

                separator += "&";
            } else {
                separator += "?";
            }

            String pageUrl = homeUrl + separator + "chatid=" + Uri.encode(ChatManager.getInstance().getUserId()) + "&chataccount=" + Uri.encode(userInfo.mobile) + "&chatname=" + Uri.encode(userInfo.name) + "&displayName=" + escapedName;


            Log.e("onResponse", "wwwww0000" + pageUrl);
            webView.loadUrl(pageUrl);

        }

        Log.e("onResponse", homeUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                //有权限
            } else {
                //没有权限
            }
        }


        // The callback's argument is passed as filePath, which showDownloadSuccess ignores.
        final NativeDownloadBridge nativeDownloadBridge = new NativeDownloadBridge(context);
        webView.addJavascriptInterface(nativeDownloadBridge, "Android1");
        webView.addJavascriptInterface(context, "androidObject");
        // Here the lambda parameter named context shadows the field of the same name.
        nativeDownloadBridge.setDownloadCallback(context -> {
            showDownloadSuccess(context);
        });


        // Every download the WebView reports goes to onDownloadStart, which asks the user before
        // acting.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {

            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        });


    }

    /**
     * Each chooser callback is used once and cleared, so a later result with no page waiting is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            // On cancel or failure null is delivered, which tells the page no file was chosen.
            filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? ResourceActivity.chosenFiles(data) : null);
            filePathCallback = null;
        }
    }

    /**
     * The context field is only set for an Activity host; homeUrl is static, so the value read
     * from resources here is shared and kept across instances until changed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = context;
            // Only an empty homeUrl is replaced, so a URL assigned earlier by another caller
            // survives.
            if ("".equals(homeUrl)) {
                homeUrl = context.getString(R.string.wallet_home_url);
            }
            Activity activity = (Activity) context;
            activity.getWindow().setStatusBarColor(Color.parseColor("#EDEDED"));
            activity.getWindow().setNavigationBarColor(Color.parseColor("#EDEDED"));
            // Each attach starts a new timer.
            startTimer();
            if (Build.VERSION.SDK_INT >= 23) {
                // 修改导航栏风格
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Inflates activity_webview1, builds the WebView before the buttons, then asks for location
     * permission.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_webview1, container, false);

        locationHelper = new LocationHelper(getActivity());
        // context must already be set by onAttach, since the WebView, dialogs and bridges are
        // built from it.
        initWebView(rootView);
        initNavButtons(rootView);
        requestLocationPermission();

        return rootView;
    }

    /**
     * locationHelper is created in onCreateView, which runs before the fragment can pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 停止定位更新，避免不必要的资源消耗
        locationHelper.stopUpdates();
    }


    /**
     * Completes a geolocation prompt saved by onGeolocationPermissionsShowPrompt; results with no
     * pending prompt are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理回调
        if (geoPermissionsCallback != null) {
            if (requestCode == LOCATION_PERMISSION_REQUEST) {
                // An empty result array, as when the request is interrupted, counts as denied.
                boolean allowed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                geoPermissionsCallback.invoke(geoOrigin, allowed, false);
                geoPermissionsCallback = null;
                geoOrigin = "";
            }
        }
    }

    /**
     * Updates start only after onCreateView has created locationHelper and while an activity is
     * attached, and each fix arrives in onLocation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (locationHelper != null && getActivity() != null) {
            // 请求定位更新
            locationHelper.startUpdates(this);
        }
    }

}
