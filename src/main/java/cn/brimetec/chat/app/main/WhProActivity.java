/*
 * Hosts a web page in the SDK's WebView inside a toolbar of back, forward, reload, more and exit
 * buttons, and links page features to native Android. onCreate sets the layout, then initWebView
 * builds the WebView, installs the page client and the chrome client, registers the JavaScript
 * interfaces, loads the start page and routes downloads, and then initNavButtons wires the
 * toolbar. Page events and the hardware back key keep the buttons' enabled state and alpha in step
 * with the page history. File picking and location permission each span two callbacks, so the
 * pending WebView callback waits in a field until the later result arrives and is then cleared.
 */
package cn.brimetec.chat.app.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import androidx.annotation.Nullable;

public class WhProActivity extends Activity{
    protected WebView webView;
    /**
     * Pending answer for the page's file input: set in onShowFileChooser, then delivered and reset
     * to null in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * This field and geolocationOrigin hold a location request while the runtime permission dialog
     * is open; onRequestPermissionsResult answers the request and clears both.
     */
    private GeolocationPermissionsCallback geolocationCallback;
    private String geolocationOrigin;

    /**
     * Tag for this class's log lines; subclasses can replace it through setLogTag.
     */
    private String logTag = "BaseWebViewActivity";// 标签

    /**
     * A permission result carrying this code makes onRequestPermissionsResult run initWebView
     * again.
     */
    public static final int REQUEST_INIT_WEB = 1;
    public static final int REQUEST_GEOLOCATION = 2;
    /**
     * Links the picker started in launchFileChooser to its branch in onActivityResult.
     */
    private static final int REQUEST_FILE_CHOOSER = 100;

    public static final String EXPLORE_URL = "http://explore-host.example:18188/explore";

    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ImageButton backButton, forwardButton;
    /**
     * Alpha on the 0 to 255 scale: disabled buttons draw at 120, about half opacity, and enabled
     * ones draw fully opaque.
     */
    private static final int DISABLED_ALPHA = 120;
    private static final int ENABLED_ALPHA  = 255;

    /**
     * Opens the system content picker for any MIME type inside a chooser. Multiple selection is
     * requested only when isMulti is true, and then the picks come back as ClipData rather than a
     * single data Uri.
     */
    private void launchFileChooser(boolean isMulti) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setType("*/*");
        if (isMulti) {
            Log.e(logTag, "putExtra");
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        startActivityForResult(
                Intent.createChooser(i, "FileChooser"),
                REQUEST_FILE_CHOOSER);
    }

    /**
     * Inflates the website menu into a popup anchored on the tapped view; the listener returns
     * true, so the click counts as handled.
     */
    private void showMoreMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.website_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                return true;
            }
        });
    }

    /**
     * Copies the WebView's history state to both buttons: each one is enabled at full alpha when
     * that move is possible and dimmed otherwise. Any Throwable is only logged, so a page event
     * that arrives before initNavButtons has set the button fields does not crash the activity.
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
        } catch (Throwable ex) {
            Log.e(logTag, "Exception: "+ex);
        }
    }



    /**
     * Both history buttons start disabled and dimmed until a page event calls updateNavButtons.
     * Each toolbar button forwards its click to one handler in this class.
     */
    private void initNavButtons() {
        Context context = this.getApplicationContext();

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setImageAlpha(DISABLED_ALPHA);
        backButton.setEnabled(false);
        backButton.setOnClickListener(view -> goBack(view));

        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        forwardButton.setEnabled(false);
        forwardButton.setImageAlpha(DISABLED_ALPHA);
        forwardButton.setOnClickListener(view -> goForward(view));

        findViewById(R.id.btn_more).setOnClickListener(view -> showMoreMenu(view));

        findViewById(R.id.btn_reload).setOnClickListener(view -> reloadPage(view));

        findViewById(R.id.btn_exit).setOnClickListener(view -> openMainActivity(view));

    }

    /**
     * Returns opstr unchanged for every optype; type 101 only adds a console print. The result
     * goes back to the page through operateCallback.
     */
    public String handleOperateInfo(int optype,String opstr){
        Log.i("getOperateInfosys",opstr);
        if (optype==101){
            System.out.println(optype);
            return  opstr;
        }
        return opstr;
    }

    /**
     * Exposed to page scripts as JSUserInfoInterface by setupWebChromeClient. The annotation lets
     * script call getOperateInfo, and the string it returns goes back to the script.
     */
    OperateInfoCallback operateCallback = new OperateInfoCallback() {
        @Override
        @JavascriptInterface
        public String getOperateInfo(int optype, String opstr) {
            System.out.println(opstr);
            String resultInfo = handleOperateInfo(optype,opstr);
            return resultInfo;
        }
    };


    /**
     * Registers a script interface named "Android": onMessage ignores its input, and openDebugX5
     * sends the WebView to a fixed diagnostics page.
     */
    private void addDebugInterface(){
        webView.addJavascriptInterface(new DebugJsInterface(){
                        @Override
                        public void onMessage(String tag) {
                        }
                        @JavascriptInterface
                        public void openDebugX5() {
                            webView.loadUrl("http://debugx5.qq.com");
                        }
                    }
                    , "Android");
    }

    // set up WebChromeClient callback
    private void setupWebChromeClient() {
        webView.addJavascriptInterface(operateCallback,"JSUserInfoInterface");
        final WhProActivity activity = this;
        // Page alert, confirm, prompt and before-unload dialogs become native AlertDialogs. Each
        // handler returns true, so the WebView waits for the JsResult. The dialogs cannot be
        // cancelled, so only a button press settles the result.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(activity)
                        .setTitle("信息提示")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .show();
                return true;
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // If location is already granted, the request is allowed at once. Otherwise the
                // origin and callback are stored and the runtime permission is requested. The
                // final false means the WebView does not remember the decision.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    geolocationOrigin = origin;
                    geolocationCallback = callback;
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GEOLOCATION);
                }
            }
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                // OK confirms leaving the page and Cancel keeps it.
                new AlertDialog.Builder(activity)
                        .setTitle("页面即将跳转")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setNegativeButton("Cancel", (dlg, which) -> result.cancel())
                        .setCancelable(false)
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(activity)
                        .setTitle("信息提示")
                        .setMessage(message)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm())
                        .setNegativeButton("Cancel", (dialog, which) -> result.cancel())
                        .setCancelable(false)
                        .show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                // The typed text returns to the script through confirm; the field masks input as a
                // password. With only an OK button, the prompt can only be confirmed.
                final EditText editText = new EditText(activity);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                new AlertDialog.Builder(activity)
                        .setTitle("信息提示")
                        .setMessage(message)
                        .setView(editText)
                        .setPositiveButton("OK", (dialog, which) -> result.confirm(editText.getText().toString()))
                        .setCancelable(false)
                        .show();
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i(logTag, "onProgressChanged, newProgress:"+newProgress+ ", view:"+view);
                // Refreshing at every progress step shows history changes before the page finishes
                // loading.
                updateNavButtons(view);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i(logTag, "openFileChooser: " + fileChooserParams.getMode());
                // Kept so onActivityResult can answer it later; returning true tells the WebView
                // the app will supply the files.
                WhProActivity.this.filePathCallback = filePathCallback;
                // mode 1 allows picking several files
                launchFileChooser(fileChooserParams.getMode() == 1);
                return true;
            }
        });
    }

    private void setupWebViewClient() {
        // Page finish refreshes the navigation buttons; the other events are only logged.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(logTag, "onPageFinished, view:"+view + ", url:"+url);
                updateNavButtons(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(logTag, "onPageStarted, view:"+view+ ", url:"+url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.e(logTag, "onReceivedError: "+errorCode+", description: "+description+", url: "+failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String urlString = webResourceRequest.getUrl().toString();
                // Any request whose URL contains "debugdebug" is answered from a local file as an
                // image. Every other request falls through to normal loading.
                if (urlString.contains("debugdebug")){
                    Log.i("AterDebug","shouldInterceptRequest");
                    InputStream inputStream = null;
                    try{
                        // read local file
                        File file = new File("/sdcard/1.png");
                        inputStream = new FileInputStream(file);
                    }catch (Exception e){}
                    return new WebResourceResponse("image/*", "utf-8", inputStream);
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Payment-scheme URLs are handed to an external app through ACTION_VIEW and return
                // true, so the WebView never loads them even when no app can take them. Any other
                // URL returns false and loads in the WebView.
                boolean ret = false;
                if (url.startsWith("weixin://wap/pay?")
                        // **** 微信支付  & 支付宝支付
                        ||url.startsWith("alipay") || url.startsWith("wechat")) {
                    // intercept these URLs and handle the schema separately
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        // App not found
                        e.printStackTrace();
                    }
                    ret = true;
                }
                return ret;
            }
        });
    }

    // actions of buttons
    private void goBack(View v) {
        // Each toolbar handler checks webView for null; the history moves also check that the move
        // is possible.
        if (webView != null && webView.canGoBack())
            webView.goBack();
    }

    private void goForward(View v) {
        if (webView != null && webView.canGoForward())
            webView.goForward();
    }

    private void reloadPage(View v) {
        if (webView != null)
            webView.reload();
    }

    private void openMainActivity(View v) {
        // Starts MainActivity on top; this activity is not finished, so it stays on the back
        // stack.
        this.startActivity(new Intent(WhProActivity.this,MainActivity.class));
    }

    /**
     * Called through the native download bridge callback; the toast text is the same for every
     * file.
     */
    private void showDownloadSuccessToast(String url){
        String txt = "下载成功，/00MetaDataWallet/我的地标确权/临时目录下";
        Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks the user to confirm a download, with the URL as the dialog title. On yes, video/mp4 is
     * loaded as a script URL built by NativeDownloadBridge, application/zip is saved by
     * FileManager under a fixed folder in public external storage, and any other MIME type does
     * nothing. No and cancel show the same refusal toast.
     */
    private void showDownloadDialog(String url, String userAgent, String contentDisposition,String mimeType, long contentLength){
        Log.e("HEHE",url);
        Log.e("HEHE",userAgent);
        Log.e("HEHE",contentDisposition);
        Log.e("HEHE",mimeType);
        Log.e("HEHE",String.valueOf(contentLength));
        new AlertDialog.Builder(this).setTitle(url)
        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (mimeType.equals("video/mp4")){
                    webView.loadUrl(NativeDownloadBridge.buildLoadUrl(url));
                }else if(mimeType.equals("application/zip")){
                    FileManager manager = new FileManager();
                    Log.e("HEHE11",url);
                    Log.e("HEHE11",userAgent);
                    Log.e("HEHE11",contentDisposition);
                    Log.e("HEHE11",mimeType);
                    // Takes the text after the last slash, for example ".../files/a.zip" gives
                    // "a.zip".
                    String filename = getFileName(url);
                    String storesPath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + "/00MetaDataWallet";
                    Log.e("HEHE", "onDownloadStart被调用：下载链接：" + url);
                    // Stops the download when the name, raw or URL-decoded, would resolve outside
                    // the download folder; for example "..%2Fa.zip" decodes to "../a.zip" and is
                    // rejected.
                    if (!isInsideFolder(new File(storesPath + "/我的地标确权/下载"), String.valueOf(filename))) {
                        Log.e("HEHE", "invalid file name: " + filename);
                        return;
                    }
                    try {
                        manager.downloadWithProgress(url, storesPath+"/我的地标确权/下载/"+filename);
                        Toast.makeText(WhProActivity.this, "开始下载，保存到/00MetaDataWallet/我的地标确权/下载目录下", Toast.LENGTH_LONG).show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Toast.makeText(WhProActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast t = Toast.makeText(WhProActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT);
                t.show();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            Toast t = Toast.makeText(WhProActivity.this, "fake message: refuse download...", Toast.LENGTH_SHORT);
            t.show();
            }
        }).show();
    }

    protected void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Resolves dir/name both raw and URL-decoded to canonical paths and requires each to start
     * with dir's canonical path plus a separator. The separator keeps a sibling folder whose name
     * only starts with dir's name from matching, and a name of "." that resolves to dir itself
     * fails too. For dir /x/dl, "../a.zip" becomes /x/a.zip, which lacks the prefix "/x/dl/", so
     * the result is false. A malformed escape such as "%zz" throws in decode and also gives false.
     */
    private static boolean isInsideFolder(File dir, String name) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            for (String candidate : new String[]{name, URLDecoder.decode(name, "UTF-8")}) {
                if (!new File(dir, candidate).getCanonicalPath().startsWith(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    public String getFileName(String urlname){
        int slashIndex = urlname.lastIndexOf("/");
        int dotIndex = urlname.length();

        if (slashIndex != -1 && dotIndex != -1) {
            return urlname.substring(slashIndex + 1, dotIndex);
        }
        return null;
    }

    /**
     * Needs the layout already set, because the WebView goes into the webViewContainer1 view. The
     * clients are installed before loadUrl, so the first page load already reports to them.
     */
    protected void initWebView() {
        webView = new WebView(this);
        ViewGroup parentView = findViewById(R.id.webViewContainer1);
        parentView.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // make sure JavaScript is enabled
        settings.setAllowFileAccess(true); // make sure WebView can open local files
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);


        setupWebViewClient();
        setupWebChromeClient();
        addDebugInterface();


        webView.loadUrl(EXPLORE_URL);

        // The bridge is exposed to page scripts as "Android1"; when it reports a saved file, the
        // success toast is shown.
        NativeDownloadBridge nativeBridge = new NativeDownloadBridge(this);
        webView.addJavascriptInterface(nativeBridge, "Android1");
        nativeBridge.setDownloadCallback((filename)->{
            showDownloadSuccessToast(filename);
        });

        // Every download the page starts goes through the confirmation dialog first.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            showDownloadDialog(url,userAgent,contentDisposition, mimetype, contentLength);
         });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (resultCode == RESULT_OK) {
                if (filePathCallback != null) {
                    // A single pick arrives in getData(); multiple picks arrive as ClipData. A
                    // missing intent gives an array holding one null element.
                    if (data == null || data.getClipData() == null) {
                        Uri uri = (data == null) ? null : data.getData();
                        Log.e(logTag, "" + uri);
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } else {
                        ClipData clipData = data.getClipData();
                        int count = clipData.getItemCount();
                        Log.i(logTag, "url count ：  " + count);
                        Uri[] uris = new Uri[count];
                        for (int x = 0; x < count; x++) {
                            Uri uri = clipData.getItemAt(x).getUri();
                            uris[x] = uri;
                        }
                        filePathCallback.onReceiveValue(uris);
                    }
                    filePathCallback = null;
                }
            } else {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = null;
            }
        } else {
            // Results for other request codes also flush any pending file callback with null.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview1);
        initWebView();
        initNavButtons();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass runs its own teardown.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none has happened yet.
     */
    private long lastBackPressTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (webView != null && webView.canGoBack()){
                webView.goBack();
                updateNavButtons(webView);
                return true;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime < 3000){
                finish();
            }else {
                Toast.makeText(getApplicationContext(), "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_INIT_WEB) {
            initWebView();
        }
        if (geolocationCallback != null) {
            if (requestCode == REQUEST_GEOLOCATION) {
                boolean allow = !(grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED);
                geolocationCallback.invoke(geolocationOrigin, allow, false);
                geolocationCallback = null;
                geolocationOrigin = "";
            }
        }
    }

    /**
     * Contract that operateCallback implements; the annotation marks getOperateInfo as callable
     * from page scripts.
     */
    public interface OperateInfoCallback{
        @JavascriptInterface
       public String getOperateInfo(final int optype, final  String opstr);
    }


    public static  void ignoreActivity(Activity activity) {
    }

}
