/*
 * Fetches files for a web page through a JavaScript interface and hands the saved path back to
 * native code. buildLoadUrl produces the call the page runs, and download carries it out on a new
 * thread for each request. mainHandler moves the result to the main looper. The callback field is
 * read only when that posted result runs, so the callback set at that moment is the one that
 * receives the path.
 */
package com.lorrabex;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 页面下载桥，浏览器外壳以 JS 名 Android1 注册。外壳把要下载的地址交给 {@link #buildLoadUrl(String)}
 * 并载入得到的 javascript: 地址，页面便调用 {@link #download(String)}：文件在后台线程取回，存进
 * 00MetaDataWallet/我的地标确权/临时目录，存好后在主线程把文件路径交给 {@link DownloadCallback}。
 */
public class NativeDownloadBridge {
    private static final String TAG = "NativeDownloadBridge";
    public static final String TEMP_DIR = "00MetaDataWallet/我的地标确权/临时目录";

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }

    private final Context context;
    /**
     * Bound to the main looper, so onDownloaded runs on the UI thread even though the download
     * runs on a worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadCallback downloadCallback;

    public NativeDownloadBridge(Context context) {
        this.context = context;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * 让页面把 url 交给本桥下载的 javascript: 地址。载入时 %xx 会被解码一次，所以 % 先写成 %25。
     */
    public static String buildLoadUrl(String url) {
        // JSONObject.quote turns the URL into a quoted JavaScript string literal. Doubling %
        // protects encoded characters: "a%20b.pdf" is written as "a%2520b.pdf", and loading the
        // javascript: address decodes it back to "a%20b.pdf".
        return "javascript:Android1.download(" + JSONObject.quote(url).replace("%", "%25") + ")";
    }

    /**
     * 取回 url 指向的文件，以地址最后一段为名存进临时目录；取不回时只记日志，不回调。
     */
    @JavascriptInterface
    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String scheme = Uri.parse(url).getScheme();
                // Any scheme other than http or https is logged and dropped before anything is
                // created on storage.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    Log.e(TAG, "unsupported scheme: " + url);
                    return;
                }
                File dir = new File(Environment.getExternalStoragePublicDirectory(""), TEMP_DIR);
                // The saved file is named after the URL's last path segment. A later download with
                // the same last segment writes to the same file.
                File file = new File(dir, new File(String.valueOf(Uri.parse(url).getPath())).getName());
                // The folder is created before the sink opens the file inside it.
                dir.mkdirs();
                try (Source in = Okio.source(new URL(url).openStream()); BufferedSink out = Okio.buffer(Okio.sink(file))) {
                    out.writeAll(in);
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + url, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadCallback != null) {
                            downloadCallback.onDownloaded(file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }
}
