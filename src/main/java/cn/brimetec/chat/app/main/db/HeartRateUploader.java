/*
 * Sends up to 500 unsynced heart-rate rows from HeartRateRepository to UPLOAD_URL in one request
 * and marks the rows the server accepts as synced. uploadInBackground runs everything on a new
 * thread: it fetches the batch and calls uploadRecords, then posts the count and a message to the
 * main thread. uploadRecords builds the body, sends it, reads the reply with readResponse and
 * picks the accepted ids with parseSuccessIds. The token from setAuthToken is read only when a
 * request is built.
 */
package cn.brimetec.chat.app.main.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.health.data.HeartRateRepository;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HeartRateRepository 未同步数据批量上传模块。
 *
 * <p>请求方式: POST，Content-Type: application/json，请求体包含 device_mac、count、records。</p>
 *
 * <p>响应中的 success_ids 列出已同步的记录；没有该字段时，success 为 true 或 code 为 0 表示全部成功。
 * 响应为空或无法解析时，同样视为全部成功。</p>
 */
public class HeartRateUploader {

    private static final String TAG = "HeartRateUploader";

    /**
     * 上传接口地址，可根据需要修改
     */
    public static String UPLOAD_URL = "https://upload.example/api/heart-rate/batch";

    /**
     * 单次最多上传的记录条数
     */
    private static final int BATCH_SIZE = 500;

    /**
     * Time allowed to open the connection; going over it throws, and the upload reports -1.
     */
    private static final int CONNECT_TIMEOUT_MS = 8_000;

    /**
     * Time allowed while waiting for response data; a timeout in getResponseCode is reported as
     * -1.
     */
    private static final int READ_TIMEOUT_MS = 15_000;

    /**
     * Built over the application context; it supplies the unsynced rows, serialises them and
     * records which ones were synced.
     */
    private final HeartRateRepository database;

    private String authToken = null;

    /**
     * Bound to the main looper; uploadInBackground posts each result through it.
     */
    private final Handler mainHandler;

    /**
     * 上传结果回调
     */
    public interface UploadCallback {
        /**
         * @param syncedCount 成功同步的记录数量（0 表示无需同步，-1 表示失败）
         * @param message     描述信息
         */
        void onUploadResult(int syncedCount, String message);
    }

    public HeartRateUploader(Context context) {
        this.database = new HeartRateRepository(context.getApplicationContext());
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置请求使用的 Bearer 令牌，为空时不发送 Authorization 头。
     */
    public void setAuthToken(String token) {
        authToken = token;
    }

    /**
     * 后台线程执行上传，完成后将结果回调到主线程。
     *
     * @param callback 结果回调，在主线程触发
     */
    public void uploadInBackground(final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as failure, so any path that never assigns a value reports -1.
                int syncedCount = -1;
                String message = "unknown";

                try {
                    // With, for example, 1200 unsynced rows, one call handles at most 500, and the
                    // rest wait for later calls.
                    List<HeartRateRepository.HeartRateRecord> records =
                            database.getUnsyncedHeartRates(BATCH_SIZE);

                    // An empty batch reports 0 and sends no request.
                    if (records.isEmpty()) {
                        syncedCount = 0;
                        message = "无待同步数据";
                    } else {
                        // The count is the number of ids accepted by the server, which can differ
                        // from records.size().
                        syncedCount = uploadRecords(records);
                        message = "成功上传 " + syncedCount + " 条";
                    }

                } catch (Exception e) {
                    // Catches every exception, including the HTTP-status error thrown in
                    // uploadRecords, so failures reach the callback as -1 with the exception text.
                    Log.w(TAG, "上传失败: " + e.getMessage());
                    syncedCount = -1;
                    message = "上传失败: " + e.getMessage();
                }

                // Copies are needed because the anonymous Runnable can only capture final locals,
                // and syncedCount is reassigned above.
                final int finalCount = syncedCount;
                final String finalMsg = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the upload and the marking still happen.
                        if (callback != null) {
                            callback.onUploadResult(finalCount, finalMsg);
                        }
                    }
                });
            }
        }).start();
    }

    // ------------------------------------------------------------------
    //  内部工具
    // ------------------------------------------------------------------

    /**
     * 将数据库记录序列化为 JSON，POST 到 UPLOAD_URL，
     * 并根据服务器的响应标记本地数据库条目为已同步。
     */
    private int uploadRecords(
            List<HeartRateRepository.HeartRateRecord> records
    ) throws Exception {
        // Only called with a non-empty list, which the records.get(0) below relies on.
        JSONArray jsonArray = database.heartRateJson(records);

        JSONObject body = new JSONObject();
        try {
            // device_mac is taken from the first record alone.
            body.put("device_mac", records.get(0).mac);
            body.put("count", records.size());
            body.put("records", jsonArray);
        } catch (Exception e) {
            // JSON errors are rethrown so the caller's catch reports them as a failed upload.
            throw new RuntimeException("拼装请求体失败", e);
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(UPLOAD_URL);
            // openConnection does not connect yet; the connection is made at getOutputStream,
            // where the connect timeout applies.
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            if (authToken != null && !authToken.isEmpty()) {
                conn.setRequestProperty("Authorization", "Bearer " + authToken);
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoOutput(true);

            byte[] bodyBytes = body.toString().getBytes("UTF-8");
            // Content-Length is the UTF-8 byte count, not the character count. For example, a
            // 10-character body containing two Chinese characters is 14 bytes. This must be set
            // before getOutputStream.
            conn.setFixedLengthStreamingMode(bodyBytes.length);
            OutputStream os = conn.getOutputStream();
            os.write(bodyBytes);
            os.flush();
            // Closing the stream completes the request body before the status is read.
            os.close();

            int httpCode = conn.getResponseCode();
            // Read before the status check so error replies are still logged. For a non-2xx status
            // the body is empty, because getInputStream throws and readResponse returns "".
            String respBody = readResponse(conn);
            Log.d(TAG, "HTTP " + httpCode + " resp=" + respBody);

            // Any status outside 200–299 aborts before marking, so the batch stays unsynced for a
            // later call.
            if (httpCode < 200 || httpCode >= 300) {
                throw new RuntimeException("HTTP " + httpCode);
            }

            // ---- 解析成功 ID 并标记本地 ----
            List<Long> successIds = parseSuccessIds(respBody, records);
            // Rows are marked only after a 2xx reply. An empty id list is still passed on, and the
            // method then returns 0.
            database.markSynced(successIds);
            return successIds.size();

        } finally {
            if (conn != null) {
                // Runs on every path, including exceptions thrown while writing or reading the
                // status.
                conn.disconnect();
            }
        }
    }

    /**
     * 解析服务器响应，提取成功同步的记录 ID 列表。
     */
    private List<Long> parseSuccessIds(
            String respBody,
            List<HeartRateRepository.HeartRateRecord> records
    ) {
        // Worked cases for records 3, 4 and 5: {"success_ids":[3,5]} gives [3,5], {"code":0} or
        // {"success":true} gives [3,4,5], and {"code":1} gives [].
        List<Long> result = new ArrayList<>();
        if (respBody == null || respBody.length() == 0) {
            for (HeartRateRepository.HeartRateRecord r : records) {
                result.add(r.id);
            }
            return result;
        }
        try {
            JSONObject json = new JSONObject(respBody);
            if (json.has("success_ids")) {
                // If success_ids is present but not an array, optJSONArray gives null and no row
                // is marked. has() keeps the success/code check from running in that case.
                JSONArray arr = json.optJSONArray("success_ids");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        // Ids are taken as sent, without checking them against the batch. getLong
                        // throws on a non-numeric entry, which sends control to the catch below.
                        result.add(arr.getLong(i));
                    }
                }
            } else if (json.optBoolean("success", false)
                    || json.optInt("code", -1) == 0) {
                // Reached only when success_ids is absent. A missing code defaults to -1 and so
                // does not count as success.
                for (HeartRateRepository.HeartRateRecord r : records) {
                    result.add(r.id);
                }
            } else {
                // Nothing is marked, and the upload then reports 0 synced rows.
                Log.w(TAG, "服务器返回失败: " + respBody);
            }
        } catch (Exception e) {
            for (HeartRateRepository.HeartRateRecord r : records) {
                result.add(r.id);
            }
        }
        return result;
    }

    /**
     * 读取 HttpURLConnection 的响应主体。
     */
    private String readResponse(HttpURLConnection conn) {
        // Any exception while opening or reading the stream returns "". parseSuccessIds treats ""
        // as every row accepted.
        InputStream is = null;
        try {
            is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (is != null) {
                try {
                    // Close failures are ignored so they cannot replace the result already chosen.
                    is.close();
                } catch (Exception ignored) {}
            }
        }
    }

}
