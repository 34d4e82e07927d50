/*
 * Serves device monitoring data to page script. Some calls read or clear a local HimDeviceDB store
 * and return JSON strings at once, while syncDeviceHistory downloads the device list and each
 * metric's history from the server on a background thread and writes them into that store. Every
 * synchronous result is a JSON object with a code field, 0 on success, and exceptions are caught
 * and turned into an error object. Sync progress, completion and errors are pushed back later by
 * calling window.__himDeviceSynced in the WebView on the main looper, each message carrying a
 * phase of progress, done or error.
 */
package cn.brimetec.chat.app.main.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class HimDeviceBridge {

    private static final String TAG = "HimDeviceBridge";

    public static final String API_BASE = "https://service.example/api";

    /**
     * Range sent to the server when the caller passes none.
     */
    public static final String DEFAULT_RANGE = "7d";
    /**
     * Local points older than this many days are pruned after every sync that reaches its end.
     */
    private static final int    RETENTION_DAYS = 30;
    /**
     * Upper bound on points requested per device metric in one history call.
     */
    private static final int    SYNC_MAX_POINTS = 3000;
    /**
     * Five minutes; an incremental fetch restarts this far before the newest stored timestamp, so
     * points near that boundary are requested again.
     */
    private static final long   OVERLAP_MS = 5 * 60_000L;

    private final Context           mContext;
    private final WebView         mWebView;
    private final HimDeviceDB mDb;
    /**
     * Handler on the main looper, used to deliver every callback into the WebView.
     */
    private final Handler           mMain = new Handler(Looper.getMainLooper());


    public HimDeviceBridge(Context ctx, WebView webView) {
        // Only the application context is kept, while the database singleton is obtained from the
        // given context.
        mContext = ctx.getApplicationContext();
        mDb      = HimDeviceDB.getInstance(ctx);
        mWebView = webView;
    }

    /**
     * Reports bridge metadata for page script: API base, database path, known codes and current
     * store statistics.
     */
    @JavascriptInterface
    public String hello() {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("version", 1);
            o.put("api_base", API_BASE);
            o.put("db_path",  mDb.getDbPath());
            o.put("codes",    new JSONArray(Arrays.asList(HimDeviceDB.CODES)));
            o.put("stats",    mDb.stats());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String localInfo() {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("data", mDb.stats());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    /**
     * Clears stored monitoring data and returns the statistics read right after clearing.
     */
    @JavascriptInterface
    public String clearLocal() {
        try {
            mDb.clearData();
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("msg",  "已清空本地监测数据");
            o.put("stats", mDb.stats());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    /**
     * Lists devices stored for the owner named in the token; an unreadable token maps to owner 0.
     */
    @JavascriptInterface
    public String deviceListLocal(String token) {
        try {
            long owner = ownerIdFromToken(token);
            JSONArray list = mDb.loadDevices(owner);
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("data", list);
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String deviceHistoryLocal(String deviceId, String metricKey,
                                        String range, String metricsJson) {
        try {
            // parseLong gives 0 for null or non-numeric text, so such IDs take the 400 branch.
            long id = parseLong(deviceId);
            JSONObject out = new JSONObject();
            if (id <= 0) {
                out.put("code", 400); out.put("msg", "设备 ID 无效"); return out.toString();
            }
            // Malformed metrics JSON is ignored and treated as absent
            JSONArray metrics = null;
            try {
                if (!TextUtils.isEmpty(metricsJson)) metrics = new JSONArray(metricsJson);
            } catch (Throwable ignore) {}
            // metricKey, range and the optional metrics array are passed unchanged to the database
            // query.
            JSONObject data = mDb.queryHistory(id, metricKey, range, metrics);
            out.put("code", 0); out.put("data", data);
            return out.toString();
        } catch (Throwable e) { return err(e); }
    }

    /**
     * Returns at once; results arrive only through the window callback. A null or empty range
     * becomes 7d.
     */
    @JavascriptInterface
    public void syncDeviceHistory(final String token, final String range) {
        new Thread(new Runnable() {
            @Override public void run() {
                doSync(token, TextUtils.isEmpty(range) ? DEFAULT_RANGE : range);
            }
        }, "him-device-sync").start();
    }

    private void doSync(String token, String range) {
        final long start = System.currentTimeMillis();
        // Without a token no request is made and a 401 error is delivered.
        if (TextUtils.isEmpty(token)) {
            callback(errJson(401, "缺少登录凭证，请重新进入家庭信息箱"));
            return;
        }
        long owner = ownerIdFromToken(token);

        try {
            // 1) 拉设备列表
            String listUrl = API_BASE + "/device/list";
            JSONObject listResp = parse(httpGet(listUrl, token));
            // parse returns null both when the request failed (empty body) and when the body is
            // not JSON, so both surface as a connection error.
            if (listResp == null) {
                callback(errJson(500, "无法连接服务器，请检查网络"));
                return;
            }
            // A missing code reads as -1, so any reply without code 0 aborts the whole sync with
            // the server's code and message.
            if (listResp.optInt("code", -1) != 0) {
                callback(errJson(listResp.optInt("code", 500),
                        listResp.optString("msg", "服务器返回异常")));
                return;
            }
            JSONArray devices = listResp.optJSONArray("data");
            if (devices == null) devices = new JSONArray();
            // The device list is stored before any history is fetched, so it is kept even if later
            // metric requests fail.
            mDb.saveDevices(devices, owner);

            int devicesCount = devices.length();
            int metricsCount = 0;
            int pointsAdded = 0;
            int devIdx = 0;

            // Entries that are not objects or lack a positive id are skipped and do not advance
            // devIdx, so the final done value can be lower than total.
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.optJSONObject(i);
                if (d == null) continue;
                long devId    = d.optLong("id", 0);
                String code   = d.optString("code", "");
                String devName = d.optString("name", "");
                if (devId <= 0) continue;

                JSONArray metrics = d.optJSONArray("metrics");
                int mCount = metrics == null ? 0 : metrics.length();
                for (int j = 0; j < mCount; j++) {
                    JSONObject m = metrics.optJSONObject(j);
                    if (m == null) continue;
                    String key = m.optString("key", "");
                    if (TextUtils.isEmpty(key)) continue;

                    // Incremental cursor: the newest stored timestamp for this device and metric,
                    // where 0 or less means nothing is stored yet.
                    long cursor = mDb.maxTs(devId, key);
                    // Example: cursor 1,000,000 gives afterTs 700,000 (minus 300,000 ms); with
                    // nothing stored afterTs stays 0, the after parameter is left out and the full
                    // range is requested.
                    long afterTs = cursor > 0 ? Math.max(0, cursor - OVERLAP_MS) : 0;

                    // 拉历史
                    StringBuilder u = new StringBuilder(API_BASE);
                    // Key and range are URL-encoded; devId and the point cap are numbers and go in
                    // as they are.
                    u.append("/device/").append(devId).append("/history")
                            .append("?metric=").append(urlEncode(key))
                            .append("&range=").append(urlEncode(range))
                            .append("&max=").append(SYNC_MAX_POINTS);
                    if (afterTs > 0) u.append("&after=").append(afterTs);

                    JSONObject histResp = parse(httpGet(u.toString(), token));
                    // A failed metric is logged and skipped; it is not counted in metricsCount and
                    // the loop moves on to the next metric.
                    if (histResp == null || histResp.optInt("code", -1) != 0) {
                        Log.w(TAG, "同步失败 device=" + devId + " metric=" + key + " -> "
                                + (histResp == null ? "网络异常" : histResp.optString("msg")));
                        continue;
                    }
                    JSONObject data = histResp.optJSONObject("data");
                    if (data == null) continue;

                    JSONArray metricMeta = data.optJSONArray("metrics");
                    if (metricMeta != null) mDb.saveMetrics(devId, metricMeta);

                    JSONArray pts = data.optJSONArray("points");
                    // The value returned by savePoints is added to the running total reported in
                    // the progress and done messages.
                    pointsAdded += mDb.savePoints(devId, owner, code, key, pts);
                    metricsCount++;

                    // Sent after each metric; devIdx is not yet incremented, so the first device
                    // reports done 0 while its metrics load.
                    progress(devIdx, devicesCount, devName, key, pointsAdded);
                }
                devIdx++;
                // Sent once per device after its metrics, with an empty metric name and done equal
                // to the number of devices finished so far.
                progress(devIdx, devicesCount, devName, "", pointsAdded);
            }

            // Cutoff is now minus 30 × 86,400,000 = 2,592,000,000 ms; the L suffix keeps the
            // product in long arithmetic.
            int pruned = mDb.prune(System.currentTimeMillis() - RETENTION_DAYS * 86400_000L);
            long fin = System.currentTimeMillis();
            // The finish time is recorded before the summary is built, and the summary message is
            // stored under a second meta key.
            mDb.metaPut("device_last_sync", String.valueOf(fin));

            JSONObject done = new JSONObject();
            done.put("phase",   "done");
            done.put("code",    0);
            done.put("devices", devicesCount);
            done.put("metrics", metricsCount);
            done.put("points",  pointsAdded);
            done.put("pruned",  pruned);
            done.put("ms",      fin - start);
            done.put("range",   range);
            done.put("last_sync", fin);
            done.put("stats",   mDb.stats());
            done.put("msg", "已同步 " + devicesCount + " 台设备 / "
                    + metricsCount + " 个指标，新增 " + pointsAdded + " 个数据点");
            mDb.metaPut("device_last_sync_ok", done.optString("msg"));
            callback(done.toString());

        } catch (Throwable e) {
            // Any exception, including one from the database, ends the sync with a single 500
            // error carrying the exception message.
            Log.e(TAG, "syncDeviceHistory 异常", e);
            callback(errJson(500, "同步异常: " + e.getMessage()));
        }
    }

    /**
     * Reads the owner from a JWT-style token: the second dot-separated segment is decoded as
     * unpadded URL-safe Base64, parsed as JSON, and its sub claim turned into a number. A missing
     * segment, bad encoding or non-numeric sub yields 0.
     */
    private long ownerIdFromToken(String token) {
        try {
            if (TextUtils.isEmpty(token)) return 0;
            String[] parts = token.split("\\.");
            if (parts.length < 2) return 0;
            byte[] raw = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            String json = new String(raw, "UTF-8");
            JSONObject o = new JSONObject(json);
            return parseLong(o.optString("sub", "0"));
        } catch (Throwable e) {
            Log.w(TAG, "解析 token 失败: " + e);
            return 0;
        }
    }

    /**
     * Performs an authorised GET and returns the body text. For non-2xx statuses the error stream
     * is read instead, so callers still see the server's JSON error. Exceptions are logged and
     * give an empty string, which parse turns into null.
     */
    private String httpGet(String urlStr, String token) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(30_000);
            conn.setRequestProperty("Accept", "application/json");
            if (!TextUtils.isEmpty(token)) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            int code = conn.getResponseCode();
            InputStream is = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            String body = readAll(is);
            Log.i(TAG, "GET " + code + " len=" + body.length() + " -> " + urlStr);
            return body;
        } catch (Throwable e) {
            Log.e(TAG, "GET 异常: " + urlStr, e);
            return "";
        } finally {
            // The connection is released in every case, whether the read succeeded or threw.
            if (conn != null) try { conn.disconnect(); } catch (Throwable ignore) {}
        }
    }

    /**
     * A null stream gives an empty string. Lines are joined without separators, which keeps JSON
     * parseable but drops newlines inside the body.
     */
    private static String readAll(InputStream is) throws Exception {
        if (is == null) return "";
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) sb.append(line);
        br.close();
        return sb.toString();
    }

    private static JSONObject parse(String body) {
        if (TextUtils.isEmpty(body)) return null;
        try { return new JSONObject(body); } catch (Throwable e) { return null; }
    }

    private static long parseLong(String s) {
        try { return Long.parseLong(s == null ? "" : s.trim()); } catch (Throwable e) { return 0; }
    }

    /**
     * On encoding failure the raw string is returned instead.
     */
    private static String urlEncode(String s) {
        try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Throwable e) { return s; }
    }

    /**
     * Used by the synchronous methods; a null exception message becomes the text null through
     * String.valueOf.
     */
    private static String err(Throwable e) {
        Log.e(TAG, "桥方法异常", e);
        return errJson(500, String.valueOf(e.getMessage()));
    }

    private static String errJson(int code, String msg) {
        try {
            JSONObject o = new JSONObject();
            o.put("phase", "error"); o.put("code", code); o.put("msg", msg == null ? "" : msg);
            return o.toString();
        } catch (Throwable e) {
            // Fixed fallback text in case building the JSON itself fails.
            return "{\"phase\":\"error\",\"code\":500,\"msg\":\"internal error\"}";
        }
    }

    private void progress(int done, int total, String deviceName, String metricKey, int pointsAdded) {
        try {
            JSONObject o = new JSONObject();
            o.put("phase", "progress"); o.put("code", 0);
            o.put("done", done); o.put("total", total);
            o.put("device", deviceName == null ? "" : deviceName);
            o.put("metric", metricKey == null ? "" : metricKey);
            o.put("points", pointsAdded);
            callback(o.toString());
        } catch (Throwable ignore) {}
    }

    private void callback(final String json) {
        final WebView view = mWebView;
        if (view == null) {
            Log.w(TAG, "无 WebView 引用，结果无法回灌");
            return;
        }
        // evaluateJavascript is issued from the main looper, and since doSync runs on a background
        // thread, every message goes through this post.
        mMain.post(new Runnable() {
            @Override public void run() {
                try {
                    // quote turns the JSON text into a quoted JavaScript string literal, so the
                    // page handler receives a string it must parse itself; the
                    // window.__himDeviceSynced && guard skips the call when the page has not
                    // defined the handler.
                    String literal = JSONObject.quote(json);
                    view.evaluateJavascript("window.__himDeviceSynced && window.__himDeviceSynced(" + literal + ");", null);
                } catch (Throwable e) {
                    Log.e(TAG, "回灌失败", e);
                }
            }
        });
    }
}
