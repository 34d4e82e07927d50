/*
 * Exposes a JavaScript bridge that lets a page in the web view read and write locally stored
 * family profiles, category records, permission settings and a cached tree of residential areas
 * and buildings. Every storage call goes through one shared FamilyDataHelper, and most calls
 * resolve the target family from its current-family pointer, so setCurrentFamily or saveFamily
 * must run before saveRecord or savePermissions succeed. Synchronous methods return JSON text
 * whose code field is 0 on success, or 400, 401, 404 or 500. syncAreas and httpPost do network
 * work on their own threads, then post back to the main thread and call a window callback on the
 * page.
 */
package cn.brimetec.chat.app.main.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.brimetec.chat.app.main.ToolActivity;
import cn.brimetec.chat.app.main.WorkSoftActivity;
import cn.wildfirechat.remote.ChatManager;

import com.tencent.smtt.sdk.WebView;
import com.lorrabex.WalletInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面与原生之间的【本地存储】通信桥。
 *
 * <p>页面数据先落本地（见 {@link FamilyDataHelper}），
 * 页面读取未同步记录并上传后，再调用本桥的 markSynced 标记。</p>
 *
 * <p>JSON 参数说明（页面多数传“已拼好的 JSON 字符串”）：</p>
 * <ul>
 *   <li>saveFamily(json)：仅家庭字段（建档）</li>
 *   <li>saveRecord(category, json)：某分类一条记录</li>
 *   <li>setCurrentFamily(localId)：选定当前正在操作的家庭</li>
 *   <li>queryRecords(category, limit) / queryHistory(limit)：查询</li>
 *   <li>markSynced(category, localId, remoteId)：同步成功回写</li>
 * </ul>
 */
public class SscDataBridge {

    /**
     * Tag used for every log line written by this bridge, including those relayed from the page
     * through log().
     */
    private static final String TAG = "SscDataBridge";

    /** 远程后台接口地址（当前为空）。 */
    public static final String API_URL = "";
    // 远程主机 mobile 目录。
    public static final String REMOTE_BASE = "http://ssc.appservice.example/mobile/";
    // 住区/楼栋数据接口。
    public static final String AREA_API_URL = "http://ssc.appservice.example/mobile/api_area.php";
    // 访问远程接口的令牌。
    public static final String API_TOKEN = "YOUR_API_TOKEN";
    // 远程同步开关。
    public static final boolean REMOTE_SYNC_ENABLED = true;

    /**
     * Stored as the application context, so the bridge does not keep an activity alive; this is
     * also why openHim must add FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;
    /**
     * Shared helper instance; it owns both the records and the current-family pointer that nearly
     * every bridge method reads.
     */
    private final FamilyDataHelper mDb;
    /**
     * Handler on the main looper, used for toasts and for running callback scripts in the web
     * view.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * May be null; syncAreas and httpPost then have nowhere to deliver their results, and those
     * results are dropped.
     */
    private final WebView mWebView; // 主线程执行回调脚本用

    /**
     * Builds a bridge with no web view, so only the synchronous methods give their results back to
     * the page.
     */
    public SscDataBridge(Context context) {
        this(context, null);
    }

    public SscDataBridge(Context context, WebView webView) {
        mContext = context.getApplicationContext();
        mDb = FamilyDataHelper.getInstance(context);
        mWebView = webView;
    }

    /**
     * Logs the throwable and wraps its message in a code-500 JSON object; a message of null
     * becomes the text "null" through String.valueOf.
     */
    private static String err(Throwable e) {
        Log.e(TAG, "桥方法异常", e);
        try {
            JSONObject o = new JSONObject();
            o.put("code", 500);
            o.put("msg", String.valueOf(e.getMessage()));
            return o.toString();
        } catch (Throwable ignore) {
            // Hand-written fallback, so the page still receives parseable JSON even when building
            // the object fails.
            return "{\"code\":500,\"msg\":\"internal error\"}";
        }
    }

    /**
     * Like err, but the code and message are chosen by the caller and nothing is logged; a null
     * message becomes an empty string.
     */
    private static String errJson(int code, String msg) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put("msg", msg == null ? "" : msg);
            return o.toString();
        } catch (Throwable ignore) {
            return "{\"code\":500,\"msg\":\"internal error\"}";
        }
    }

    /**
     * Empty or malformed input yields an empty object, so callers see missing fields instead of an
     * exception.
     */
    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) return new JSONObject();
        try {
            return new JSONObject(json);
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    // ============ 基本/诊断 ============

    @JavascriptInterface
    public String hello() {
        // Diagnostic snapshot for the page: storage path, identity, connection settings, cache and
        // unsynced counts, the current family and the work order fields held statically by
        // WorkSoftActivity.
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("version", 1);
            o.put("db_path", mDb.getDbPath());
            o.put("chat_uid", chatUid());
            // 连接信息
            o.put("remote_base", REMOTE_BASE);
            o.put("api_url", WorkSoftActivity.getApiBaseUrl());
            o.put("area_url", AREA_API_URL);
            o.put("api_token", API_TOKEN);
            o.put("remote_sync", REMOTE_SYNC_ENABLED);
            o.put("unsynced", mDb.countUnsynced());
            o.put("area_cached", mDb.countAreas());
            o.put("building_cached", mDb.countBuildings());
            o.put("area_last_sync", mDb.metaGet("area_last_sync"));
            // Zero or a negative value means no family is selected; it is still reported and
            // passed to countUnsyncedPermissions.
            long fid = mDb.getCurrentFamilyId();
            o.put("current_family_id", fid);
            // 未同步的授权项总数
            o.put("unsynced_perm", mDb.countUnsyncedPermissions(fid));
            // 当前工单信息
            String orderId = WorkSoftActivity.orderId;
            o.put("orderid", orderId == null ? "" : orderId);
            String orderUser = WorkSoftActivity.orderUser;
            o.put("orderuser", orderUser == null ? "" : orderUser);
            o.put("price", WorkSoftActivity.price);
            // Guarded separately, so a failing wallet lookup only blanks the account field and
            // does not turn the whole reply into a 500.
            try {
                o.put("account", WalletInfo.getAccountId(mContext));
            } catch (Throwable t) {
                o.put("account", "");
            }
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String getChatUid() {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("chat_uid", chatUid());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    /**
     * Prefers the chat manager's user id, then WalletInfo's chat id, and falls back to an empty
     * string; an exception or empty value at one step moves on to the next.
     */
    private String chatUid() {
        try {
            String uid = ChatManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(uid)) return uid;
        } catch (Throwable ignore) {
        }
        try {
            String id = WalletInfo.getChatId(mContext);
            if (!TextUtils.isEmpty(id)) return id;
        } catch (Throwable ignore) {
        }
        return "";
    }

    @JavascriptInterface
    public void toast(final String msg) {
        // Posted to the main handler, so the toast is always shown on the main thread whatever
        // thread the bridge call arrives on.
        mMain.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(mContext, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
                } catch (Throwable ignore) {
                }
            }
        });
    }

    @JavascriptInterface
    public void log(String tag, String msg) {
        // A null tag shows as "-", while a null message is concatenated as "null".
        Log.i(TAG, "[" + (tag == null ? "-" : tag) + "] " + msg);
    }

    // ============ 家庭档案 ============

    @JavascriptInterface
    public String saveFamily(String json) {
        // Saves the family fields under the resolved chat uid and returns the stored row, or a 500
        // when the helper returns an id of 0 or less.
        try {
            JSONObject f = parse(json);
            long id = mDb.saveFamily(f, chatUid());
            // 若当前还没选定家庭，自动选中刚建档的
            if (id > 0 && mDb.getCurrentFamilyId() <= 0) mDb.setCurrentFamily(id);
            JSONObject o = new JSONObject();
            o.put("code", id > 0 ? 0 : 500);
            o.put("msg", id > 0 ? "家庭信息已保存到本地" : "保存失败");
            o.put("local_id", id);
            // Called even when id is 0 or less, so the family field carries whatever the helper
            // returns for that id.
            o.put("family", mDb.getFamily(id));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String setCurrentFamily(long localId) {
        try {
            // A false result is reported as 404, and the family lookup for that id is still
            // included in the reply.
            boolean ok = mDb.setCurrentFamily(localId);
            JSONObject o = new JSONObject();
            o.put("code", ok ? 0 : 404);
            o.put("msg", ok ? "已选择家庭" : "家庭不存在");
            o.put("family", mDb.getFamily(localId));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String getCurrentFamily() {
        try {
            JSONObject f = mDb.getCurrentFamily(chatUid());
            JSONObject o = new JSONObject();
            o.put("code", 0);
            // JSONObject.put with a null value would drop the key, so JSONObject.NULL keeps
            // "family" present as JSON null.
            if (f == null) {
                o.put("family", JSONObject.NULL);
            } else {
                o.put("family", f);
            }
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String clearCurrentFamily() {
        try {
            // Clears only the selection; records saved against the family stay as they are.
            mDb.clearCurrentFamily();
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("msg", "已清除家庭");
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String searchFamilies(String kw) {
        try {
            // Results are capped at 50, and current_id lets the page mark which entry is already
            // selected.
            JSONArray list = mDb.searchFamilies(kw, 50);
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("list", list);
            o.put("current_id", mDb.getCurrentFamilyId());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String upsertRemoteFamily(String json) {
        try {
            JSONObject f = parse(json);
            // Merges a family fetched from the server into local storage; unlike saveFamily, it
            // never changes the current-family pointer.
            long id = mDb.upsertRemoteFamily(f, chatUid());
            JSONObject o = new JSONObject();
            o.put("code", id > 0 ? 0 : 500);
            o.put("local_id", id);
            o.put("family", mDb.getFamily(id));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    // ============ 业务分类记录 ============

    @JavascriptInterface
    public String saveRecord(String category, String json) {
        // Check order matters: the family category is handled first because it needs no selected
        // family, then the selection check gives 401, then the category check gives 400.
        try {
            JSONObject data = parse(json);
            long fid = mDb.getCurrentFamilyId();
            JSONObject o = new JSONObject();
            // family 分类特殊：走 saveFamily（同时维护 currentFamily 指针）
            if ("family".equals(category)) {
                long id = mDb.saveFamily(data, chatUid());
                // Saving through this path always makes the saved family current, even when
                // another one was already selected.
                if (id > 0) mDb.setCurrentFamily(id);
                o.put("code", id > 0 ? 0 : 500);
                o.put("local_id", id);
                o.put("family_local_id", id);
                o.put("msg", id > 0 ? "家庭信息已保存" : "保存失败");
                return o.toString();
            }
            if (fid <= 0) {
                o.put("code", 401);
                o.put("msg", "请先选择家庭");
                return o.toString();
            }
            // 校验 category 是否合法
            if (FamilyDataHelper.tableOf(category) == null) {
                o.put("code", 400);
                o.put("msg", "未知的数据分类: " + category);
                return o.toString();
            }
            // The record is tied to the family that was current when the call began.
            long id = mDb.saveRecord(category, data, fid, chatUid());
            o.put("code", id > 0 ? 0 : 500);
            o.put("local_id", id);
            o.put("family_local_id", fid);
            o.put("category", category);
            o.put("msg", id > 0 ? "已保存到本地" : "本地保存失败");
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String queryRecords(String category, int limit) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            // Scoped to the current family; with no selection the id passed is 0 or less, and the
            // result depends on how the helper treats that id.
            o.put("list", mDb.queryRecords(category, mDb.getCurrentFamilyId(), limit));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String queryHistory(int limit) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("list", mDb.queryHistory(mDb.getCurrentFamilyId(), limit));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String counts() {
        try {
            // Puts code into the helper's own counts object, so the count keys sit at the top
            // level of the reply beside code.
            JSONObject c = mDb.getRecordCounts(mDb.getCurrentFamilyId());
            c.put("code", 0);
            return c.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    // ============ 同步钩子：未同步管理 + 标记已同步 ============

    @JavascriptInterface
    public String unsyncedCounts() {
        try {
            // Same approach as counts: the summary object from the helper is returned with code
            // added.
            JSONObject o = mDb.getUnsyncedSummary(mDb.getCurrentFamilyId());
            o.put("code", 0);
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String queryUnsynced(String category, int limit) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            // Gives the page the records it still has to upload; after each upload it should call
            // markSynced or markSyncFailed.
            o.put("list", mDb.queryUnsynced(category, mDb.getCurrentFamilyId(), limit));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String markSynced(String category, long localId, long remoteId) {
        try {
            // Stores the server id on the local record; the unsynced figure returned is the
            // helper's total, with no family id passed.
            mDb.markRecordSynced(category, localId, remoteId);
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("unsynced", mDb.countUnsynced());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String markSyncFailed(String category, long localId) {
        try {
            // Marks the record as dirty again so a later queryUnsynced returns it for another
            // attempt.
            mDb.markRecordDirty(category, localId);
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("unsynced", mDb.countUnsynced());
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    // ============ 跳转 ============

    @JavascriptInterface
    public String openHim() {
        try {
            // The static homeUrl is set before the activity starts, so ToolActivity can read it
            // when it launches.
            ToolActivity.homeUrl = "https://him.appservice.example/";
            Intent intent = new Intent(mContext, ToolActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("url", "https://him.appservice.example/");
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    // ============ 住区/楼栋缓存 ============

    /**
     * 从远程拉取住区树并缓存到本地（后台线程）。
     * 同步完成/失败后回调页面：window.__sscAreaSynced(json)。
     * json: { code, msg, area, building, saved }
     */
    @JavascriptInterface
    public void syncAreas(final boolean overwrite) {
        // Runs on a named background thread because doGet blocks; the result reaches the page only
        // through window.__sscAreaSynced.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    // The token is URL-encoded before it is added to the query string.
                    String url = AREA_API_URL + "?action=tree&token="
                            + URLEncoder.encode(API_TOKEN, "UTF-8");
                    String raw = doGet(url);
                    JSONObject resp = parse(raw);
                    // The default of -1 means a body that is empty, not JSON, or missing a code
                    // field counts as a failure.
                    if (resp.optInt("code", -1) == 0) {
                        JSONArray list = resp.optJSONArray("list");
                        // The overwrite flag from the page is passed straight to saveAreas; saved
                        // is the count that method returns.
                        int saved = mDb.saveAreas(list, overwrite);
                        // Stored in milliseconds as a string; hello and areaCacheInfo report it
                        // back unchanged.
                        mDb.metaPut("area_last_sync", String.valueOf(System.currentTimeMillis()));
                        JSONObject o = new JSONObject();
                        o.put("code", 0);
                        o.put("area", mDb.countAreas());
                        o.put("building", mDb.countBuildings());
                        o.put("saved", saved);
                        o.put("msg", "已缓存 " + mDb.countAreas() + " 个住区 / "
                                + mDb.countBuildings() + " 栋楼");
                        result = o.toString();
                    } else {
                        // The server's msg is used when it has one; otherwise an empty raw body,
                        // which doGet also returns on any exception, is reported as a connection
                        // failure.
                        result = errJson(500, resp.optString("msg",
                                TextUtils.isEmpty(raw) ? "无法连接服务器" : "服务器返回异常"));
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "syncAreas 失败", e);
                    result = errJson(500, "同步失败: " + e.getMessage());
                }
                // Copied into a final local so the posted Runnable can capture it.
                final String r = result;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mWebView != null) {
                                // JSONObject.quote turns the result into a JavaScript string
                                // literal, so the callback receives JSON text, and the && guard
                                // skips the call when the page has not defined it.
                                mWebView.evaluateJavascript(
                                        "window.__sscAreaSynced && window.__sscAreaSynced("
                                                + JSONObject.quote(r) + ");", null);
                            }
                        } catch (Throwable e) {
                            Log.e(TAG, "syncAreas 回灌失败", e);
                        }
                    }
                });
            }
        }, "ssc-area-sync").start();
    }

    @JavascriptInterface
    public String queryAreas(String province, String city, String district, String kw) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            // At most 500 areas, filtered by whichever of the location fields and keyword the page
            // gives.
            o.put("list", mDb.queryAreas(province, city, district, kw, 500));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String getArea(long areaRemoteId) {
        try {
            // A null result becomes code 404 with area set to JSON null.
            Object a = mDb.getArea(areaRemoteId);
            JSONObject o = new JSONObject();
            o.put("code", a != null ? 0 : 404);
            o.put("area", a == null ? JSONObject.NULL : a);
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String queryBuildings(long areaRemoteId) {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("list", mDb.queryBuildings(areaRemoteId, 500));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String getBuilding(long buildingRemoteId) {
        try {
            // Same lookup pattern as getArea: a null building gives code 404 and a JSON null
            // field.
            Object b = mDb.getBuilding(buildingRemoteId);
            JSONObject o = new JSONObject();
            o.put("code", b != null ? 0 : 404);
            o.put("building", b == null ? JSONObject.NULL : b);
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String areaCacheInfo() {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("area", mDb.countAreas());
            o.put("building", mDb.countBuildings());
            // Reports the locations the helper lists as cached, so the page can tell which regions
            // are already stored before it calls syncAreas.
            o.put("locations", mDb.areaLocations());
            o.put("last_sync", mDb.metaGet("area_last_sync"));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    @JavascriptInterface
    public String clearAreaCache() {
        try {
            // Empties both cached tables; queryAreas and queryBuildings return nothing until
            // syncAreas runs again.
            mDb.clearAreaCache();
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("msg", "已清空住区/楼栋缓存");
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    // ============ 数据权限 ============

    /** savePermissions(json)：保存当前家庭的数据权限 */
    @JavascriptInterface
    public String savePermissions(String json) {
        try {
            JSONObject perms = parse(json);
            long fid = mDb.getCurrentFamilyId();
            JSONObject o = new JSONObject();
            // Permissions belong to a family, so with no selection this returns 401 the way
            // saveRecord does.
            if (fid <= 0) {
                o.put("code", 401);
                o.put("msg", "请先选择家庭");
                return o.toString();
            }
            // n is the number of permission categories saved; 0 becomes code 500 with a
            // nothing-to-save message.
            int n = mDb.savePermissions(perms, fid, chatUid());
            o.put("code", n > 0 ? 0 : 500);
            o.put("count", n);
            o.put("msg", n > 0 ? ("已保存 " + n + " 类数据权限设置") : "没有可保存的权限项");
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    /** getPermissions()：读取当前家庭全部权限 */
    @JavascriptInterface
    public String getPermissions() {
        try {
            JSONObject o = new JSONObject();
            o.put("code", 0);
            // Reads permissions for the current family only, so the list changes when
            // setCurrentFamily picks another family.
            o.put("list", mDb.getPermissions(mDb.getCurrentFamilyId()));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    /** permissionPending()：返回当前家庭待同步的授权项数 */
    @JavascriptInterface
    public String permissionPending() {
        try {
            long fid = mDb.getCurrentFamilyId();
            JSONObject o = new JSONObject();
            o.put("code", 0);
            // Returns the same figure that hello reports as unsynced_perm.
            o.put("pending", mDb.countUnsyncedPermissions(fid));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    /** markPermissionsSynced()：清除当前家庭授权项的待同步标记 */
    @JavascriptInterface
    public String markPermissionsSynced() {
        try {
            long fid = mDb.getCurrentFamilyId();
            // The return value is reported as updated, and the recount that follows lets the page
            // confirm it dropped to zero.
            int n = mDb.markPermissionsSynced(fid);
            JSONObject o = new JSONObject();
            o.put("code", 0);
            o.put("updated", n);
            o.put("unsynced_perm", mDb.countUnsyncedPermissions(fid));
            return o.toString();
        } catch (Throwable e) {
            return err(e);
        }
    }

    // ============ HTTP ============

    /** 简易同步 HTTP GET（后台线程调用，含超时与错误容错） */
    private String doGet(String urlStr) {
        // Blocking request with a 15-second connect and 30-second read timeout; it must be called
        // off the main thread.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "application/json");
            int code = conn.getResponseCode();
            // A non-2xx status reads the error stream, so the body is returned either way and
            // callers judge success by the JSON code, not the HTTP status.
            InputStream is = (code >= 200 && code < 300)
                    ? conn.getInputStream()
                    : conn.getErrorStream();
            String body = readAll(is);
            Log.i(TAG, "httpGet " + code + " len=" + body.length() + " -> " + urlStr);
            return body;
        } catch (Throwable e) {
            Log.e(TAG, "httpGet 异常: " + urlStr, e);
            // Any exception gives an empty string, which syncAreas treats as a connection failure.
            return "";
        } finally {
            if (conn != null) try { conn.disconnect(); } catch (Throwable ignore) {}
        }
    }

    /**
     * httpPost(callbackId, url, formJson)：异步 POST 表单。
     * formJson 是 {key:value} 平铺的 JSON 字符串（页面用 JSON.stringify({...})）。
     * 完成后回灌：window.__sscHttpDone(callbackId, responseJson)
     * responseJson 即服务端返回原文；网络异常为 ""。
     */
    @JavascriptInterface
    public void httpPost(final String callbackId, final String urlStr, final String formJson) {
        // The host is checked before a thread is started; a rejected URL still calls back with an
        // empty payload, so the page's waiting callback is not left hanging.
        if (!isKnownHost(urlStr)) {
            Log.w(TAG, "httpPost 目标主机不在允许范围: " + urlStr);
            callbackToPage(callbackId, "");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread; the body, or an empty string on failure, is sent back
                // together with the caller's callbackId.
                String body = doPost(urlStr, formJson);
                callbackToPage(callbackId, body);
            }
        }, "ssc-http-post").start();
    }

    /**
     * 简易同步 HTTP POST（后台线程调用，含超时与错误容错）。
     * 把 formJson 的每个顶层字段编码为 application/x-www-form-urlencoded 的 key=value。
     */
    private String doPost(String urlStr, String formJson) {
        // Same timeout and error-stream handling as doGet, but with a 20-second read timeout.
        HttpURLConnection conn = null;
        try {
            JSONObject obj = parse(formJson);
            StringBuilder form = new StringBuilder();
            // Each top-level field becomes a form pair: {"a":"x y","b":3} turns into a=x+y&b=3,
            // since URLEncoder writes a space as + and optString turns numbers into text.
            for (Iterator<String> it = obj.keys(); it.hasNext();) {
                String k = it.next();
                String v = obj.optString(k, "");
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(k, "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(v == null ? "" : v, "UTF-8"));
            }
            byte[] data = form.toString().getBytes("UTF-8");
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            // Needed before getOutputStream so the connection will send a request body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.flush();
            os.close();
            // getResponseCode sends the request and waits for the status line once the body has
            // been written.
            int code = conn.getResponseCode();
            InputStream is = (code >= 200 && code < 300)
                    ? conn.getInputStream()
                    : conn.getErrorStream();
            String body = readAll(is);
            Log.i(TAG, "httpPost " + code + " len=" + body.length() + " -> " + urlStr);
            return body;
        } catch (Throwable e) {
            Log.e(TAG, "httpPost 异常: " + urlStr, e);
            return "";
        } finally {
            if (conn != null) try { conn.disconnect(); } catch (Throwable ignore) {}
        }
    }

    /** 仅允许向本应用已配置的远程主机发起 httpPost */
    private static boolean isKnownHost(String urlStr) {
        try {
            String host = new URL(urlStr).getHost();
            if (TextUtils.isEmpty(host)) return false;
            // WorkSoftActivity.getApiBaseUrl() returning null becomes the text "null", which fails
            // to parse; any base that does not parse is skipped.
            String[] bases = {REMOTE_BASE, AREA_API_URL, API_URL,
                    String.valueOf(WorkSoftActivity.getApiBaseUrl())};
            for (String b : bases) {
                try {
                    if (host.equalsIgnoreCase(new URL(b).getHost())) return true;
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /** 在主线程把 httpPost 的结果回灌到页面 */
    private void callbackToPage(final String callbackId, final String payload) {
        // Without a web view the result is only logged, and the page never gets its callback.
        if (mWebView == null) {
            Log.w(TAG, "httpPost 无 WebView 引用，无法回灌结果");
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both arguments pass through JSONObject.quote, so quotes or newlines in the
                    // server reply cannot break the generated script.
                    String js = "window.__sscHttpDone && window.__sscHttpDone("
                            + JSONObject.quote(callbackId) + ","
                            + JSONObject.quote(payload) + ");";
                    mWebView.evaluateJavascript(js, null);
                } catch (Throwable e) {
                    Log.e(TAG, "httpPost 回灌失败", e);
                }
            }
        });
    }

    /**
     * A null stream, which getErrorStream can return, is read as an empty body.
     */
    private static String readAll(InputStream is) throws Exception {
        if (is == null) return "";
        // The body is always decoded as UTF-8, whatever charset the response declares.
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) sb.append(line);
        br.close();
        return sb.toString();
    }
}
