/*
 * Caches device lists, per-device metric metadata and time-series points from server JSON arrays
 * in a local SQLite file, and reads them back as JSON. Each of the three save methods writes its
 * batch inside one transaction, while queryHistory combines loadMetrics, a range scan, optional
 * downsampling, a text baseline lookup and maxTs into one result object. The him_meta key/value
 * table holds sync notes that stats reads and clearData resets. Most methods catch Throwable and
 * log, returning an empty or zero result instead of throwing. The instance is usually obtained
 * through getInstance.
 */
package cn.brimetec.chat.app.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HIM 设备数据本地 SQLite
 * <p>
 * 三表：
 *   - t_device            设备清单（含最近一次状态快照）
 *   - t_device_metric     指标元信息（中文名 / 单位 / 类型）
 *   - t_device_data       时序点 (device_id, metric, ts, num_value|text_value)
 * <p>
 * 9 类设备（水表/电表/气表/冰箱/摄像头/充电桩/智能锁/智能灯/智能空调）各有一个视图 v_device_&lt;code&gt;。
 * <p>
 * 数据库文件路径：sdcard/00MetaDataWallet/him_device.db
 * <p>
 * 写入约定：
 *   - 插入冲突（device_id+metric+ts 重复）走 IGNORE 策略，本地不做双源裁决。
 *   - 范围查询默认按 ts 升序，配合索引 ix_data_device_metric 走索引扫描。
 * <p>
 * lazy init：第一次需要时调用 getInstance(context)。
 */
public class HimDeviceDB extends SQLiteOpenHelper {

    private static final String TAG = "HimDeviceDB";
    /**
     * DB_VERSION is passed to the helper's constructor, and onUpgrade acts only when the stored
     * version is below 1.
     */
    public static final String DB_NAME = "him_device.db";
    public static final int DB_VERSION = 1;
    /** 单条查询返回的最大点位数 —— > 这个数按窗口均匀抽稀 */
    private static final int LOCAL_MAX_POINTS = 600;

    /** 单例 */
    private static volatile HimDeviceDB sInstance;

    /**
     * Double-checked locking on the volatile field builds one instance and keeps only the
     * application context. The first caller's context decides the database path, and later
     * contexts are ignored.
     */
    public static HimDeviceDB getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (HimDeviceDB.class) {
                if (sInstance == null) {
                    sInstance = new HimDeviceDB(ctx.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The resolved absolute path is passed as the database name, so the helper opens that file
     * directly instead of a name inside the default databases folder.
     */
    public HimDeviceDB(Context ctx) {
        super(ctx, resolveDbPath(ctx), null, DB_VERSION);
    }

    /**
     * 外置目录：sdcard/00MetaDataWallet/him_device.db。
     * 外置存储不可写时退化为应用私有目录，保证本地缓存一定可用。
     */
    public static final String EXTERNAL_DIR = "00MetaDataWallet";

    /**
     * The path is resolved once per construction. A writable external folder is preferred,
     * otherwise the app's own database path is used.
     */
    private static String resolveDbPath(Context ctx) {
        try {
            java.io.File dir = new java.io.File(Environment.getExternalStorageDirectory(), EXTERNAL_DIR);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            // The result of mkdirs is not checked; this directory and writability test decides
            // whether the external path is used.
            if (dir.isDirectory() && dir.canWrite()) {
                return new java.io.File(dir, DB_NAME).getAbsolutePath();
            }
        } catch (Throwable t) {
            // Covers failures such as a SecurityException from external storage access, which fall
            // through to the private path below.
            Log.w(TAG, "外置存储不可用，退化为应用私有目录: " + t);
        }
        return ctx.getDatabasePath(DB_NAME).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column takes the device id from the incoming JSON, not an autoincrement value.
        // status_json holds the raw status object text.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_device (" +
                "id INTEGER PRIMARY KEY," +
                "owner_id INTEGER," +
                "code TEXT," +
                "name TEXT," +
                "kind TEXT," +
                "room TEXT," +
                "online INTEGER DEFAULT 0," +
                "simulated INTEGER DEFAULT 0," +
                "last_report_at INTEGER DEFAULT 0," +
                "status_json TEXT," +
                "updated_at INTEGER)");

        // The composite key makes a re-sent metric for the same device replace its earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_device_metric (" +
                "device_id INTEGER NOT NULL," +
                "metric TEXT NOT NULL," +
                "label TEXT," +
                "unit TEXT," +
                "type TEXT," +
                "decimals INTEGER DEFAULT 0," +
                "true_label TEXT," +
                "false_label TEXT," +
                "PRIMARY KEY (device_id, metric))");

        // A point keeps its value in num_value, text_value, both or neither; the columns are
        // independent and either may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_device_data (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "device_id INTEGER NOT NULL," +
                "owner_id INTEGER," +
                "code TEXT," +
                "metric TEXT NOT NULL," +
                "num_value REAL," +
                "text_value TEXT," +
                "ts INTEGER NOT NULL," +
                "synced_at INTEGER)");

        // 唯一键：device_id + metric + ts
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS ux_data_point ON t_device_data (device_id, metric, ts)");
        db.execSQL("CREATE INDEX IF NOT EXISTS ix_data_device_metric ON t_device_data (device_id, metric, ts)");
        // Indexes by owner and by code with ts; the code index matches the filter the per-code
        // views apply.
        db.execSQL("CREATE INDEX IF NOT EXISTS ix_data_owner_ts ON t_device_data (owner_id, ts)");
        db.execSQL("CREATE INDEX IF NOT EXISTS ix_data_code_ts ON t_device_data (code, ts)");

        // 同步备忘（记录最近一次同步时间等键值）
        db.execSQL("CREATE TABLE IF NOT EXISTS him_meta (k TEXT PRIMARY KEY, v TEXT)");

        // The views reference t_device_data and t_device, so they are created after those tables
        // exist.
        createDeviceViews(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        // With DB_VERSION at 1 this runs only for a stored version below 1, and re-runs the IF NOT
        // EXISTS statements from onCreate.
        if (oldVersion < 1) onCreate(db);
    }

    // ======================= 写入接口 =======================

    public int saveDevices(JSONArray list, long ownerId) {
        // A null or empty list returns 0 without opening the database.
        if (list == null || list.length() == 0) return 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int count = 0;
        try {
            long now = System.currentTimeMillis();
            for (int i = 0; i < list.length(); i++) {
                JSONObject d = list.optJSONObject(i);
                if (d == null) continue;
                long id = d.optLong("id", 0);
                // Entries without a positive id are skipped and not counted.
                if (id <= 0) continue;
                ContentValues cv = new ContentValues();
                cv.put("id", id);
                cv.put("owner_id", ownerId);
                cv.put("code", d.optString("code", ""));
                cv.put("name", d.optString("name", ""));
                cv.put("kind", d.optString("kind", ""));
                cv.put("room", d.optString("room", ""));
                cv.put("online", d.optBoolean("online", false) ? 1 : 0);
                cv.put("simulated", d.optBoolean("simulated", false) ? 1 : 0);
                cv.put("last_report_at", d.optLong("lastReportAt", 0));
                JSONObject st = d.optJSONObject("status");
                // CONFLICT_REPLACE deletes the old row and inserts a new one, so a device sent
                // without a status ends up with status_json NULL rather than keeping its earlier
                // value.
                if (st != null) cv.put("status_json", st.toString());
                cv.put("updated_at", now);
                // A device with the same id is overwritten whole, including owner_id, even when it
                // belonged to another owner.
                db.insertWithOnConflict("t_device", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                // The counter grows for each row handed to the insert, whatever the insert
                // returns.
                count++;
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            // On an exception the count is reset to 0. setTransactionSuccessful was never reached,
            // so the whole batch rolls back.
            count = 0;
            Log.e(TAG, "saveDevices 失败", t);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Every entry is stored under the given deviceId. A missing "key" becomes an empty metric
     * name, and a missing "type" becomes "num", which queryHistory treats as numeric. Failures are
     * only logged.
     */
    public void saveMetrics(long deviceId, JSONArray list) {
        if (list == null || list.length() == 0) return;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject m = list.optJSONObject(i);
                if (m == null) continue;
                ContentValues cv = new ContentValues();
                cv.put("device_id", deviceId);
                cv.put("metric", m.optString("key", ""));
                cv.put("label", m.optString("label", ""));
                cv.put("unit", m.optString("unit", ""));
                cv.put("type", m.optString("type", "num"));
                cv.put("decimals", m.optInt("decimals", 0));
                cv.put("true_label", m.optString("trueLabel", ""));
                cv.put("false_label", m.optString("falseLabel", ""));
                db.insertWithOnConflict("t_device_metric", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            Log.e(TAG, "saveMetrics 失败", t);
        } finally {
            db.endTransaction();
        }
    }

    /** 写入点位；冲突 (device_id, metric, ts) 走 IGNORE */
    public int savePoints(long deviceId, long ownerId, String code, String metric, JSONArray points) {
        // Returns the number of rows actually inserted. For example, re-sending the same batch
        // returns 0 because every (device_id, metric, ts) already exists.
        if (points == null || points.length() == 0) return 0;
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        int inserted = 0;
        db.beginTransaction();
        try {
            // One ContentValues is reused. clear() at the start of each point stops values from
            // the previous point leaking in.
            ContentValues cv = new ContentValues(9);
            for (int i = 0; i < points.length(); i++) {
                JSONObject p = points.optJSONObject(i);
                if (p == null) continue;
                long ts = p.optLong("t", 0);
                // Points without a positive "t" timestamp are skipped.
                if (ts <= 0) continue;
                cv.clear();
                cv.put("device_id", deviceId);
                cv.put("owner_id", ownerId);
                cv.put("code", code);
                cv.put("metric", metric);
                // An explicit putNull is written when "v" is absent or JSON null. For example,
                // {"t":1000,"v":3.5} stores num 3.5 and a NULL text, and {"t":1000,"text":"open"}
                // stores the reverse.
                if (p.has("v") && !p.isNull("v")) {
                    cv.put("num_value", p.optDouble("v", 0));
                } else cv.putNull("num_value");
                if (p.has("text") && !p.isNull("text")) {
                    cv.put("text_value", p.optString("text", ""));
                } else cv.putNull("text_value");
                cv.put("ts", ts);
                cv.put("synced_at", now);
                // With IGNORE a duplicate key returns -1 instead of throwing, so only rows with a
                // positive row id are counted.
                long row = db.insertWithOnConflict("t_device_data", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                if (row > 0) inserted++;
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            // A failure rolls back every point in the batch, so the reported count drops to 0 to
            // match.
            inserted = 0;
            Log.e(TAG, "savePoints 失败", t);
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    // ======================= 读取接口 =======================

    public JSONArray loadDevices(long ownerId) {
        JSONArray arr = new JSONArray();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // An ownerId of 0 or less returns devices of every owner. Rows come back ordered by
            // id, and status_json is not included.
            c = ownerId > 0
                    ? db.rawQuery("SELECT id,code,name,kind,room,online,simulated,last_report_at FROM t_device WHERE owner_id=? ORDER BY id",
                    new String[]{String.valueOf(ownerId)})
                    : db.rawQuery("SELECT id,code,name,kind,room,online,simulated,last_report_at FROM t_device ORDER BY id", null);
            while (c != null && c.moveToNext()) {
                JSONObject d = new JSONObject();
                d.put("id", c.getLong(0));
                d.put("code", c.getString(1));
                d.put("name", c.getString(2));
                d.put("kind", c.getString(3));
                d.put("room", c.getString(4));
                // online and simulated are stored as 1/0 and mapped back to booleans; any other
                // stored value reads as false.
                d.put("online", c.getInt(5) == 1);
                d.put("simulated", c.getInt(6) == 1);
                d.put("lastReportAt", c.getLong(7));
                arr.put(d);
            }
        } catch (Throwable t) {
            Log.e(TAG, "loadDevices 失败", t);
        } finally {
            if (c != null) c.close();
        }
        return arr;
    }

    public JSONArray loadMetrics(long deviceId) {
        JSONArray arr = new JSONArray();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Ordering by rowid follows insertion order. A metric re-saved through REPLACE gets a
            // new rowid and moves later, which changes which metric queryHistory picks by default.
            c = db.rawQuery("SELECT metric,label,unit,type,decimals,true_label,false_label FROM t_device_metric WHERE device_id=? ORDER BY rowid",
                    new String[]{String.valueOf(deviceId)});
            while (c.moveToNext()) {
                JSONObject m = new JSONObject();
                m.put("key", c.getString(0));
                m.put("label", c.getString(1));
                m.put("unit", c.getString(2));
                m.put("type", c.getString(3));
                m.put("decimals", c.getInt(4));
                String tl = c.getString(5), fl = c.getString(6);
                // Empty or NULL labels are left out, so callers see the key absent rather than an
                // empty string.
                if (!TextUtils.isEmpty(tl)) m.put("trueLabel", tl);
                if (!TextUtils.isEmpty(fl)) m.put("falseLabel", fl);
                arr.put(m);
            }
        } catch (Throwable t) {
            Log.e(TAG, "loadMetrics 失败", t);
        } finally {
            if (c != null) c.close();
        }
        return arr;
    }

    /**
     * 查询本地历史：返回点位、汇总与指标元信息。
     */
    public JSONObject queryHistory(long deviceId, String metricKey, String range, JSONArray metricsHint) {
        // Unparsable input falls back to 24 hours. For example, "7d" gives 604,800,000 ms, so
        // since is now minus seven days.
        long windowMs = parseRangeMillis(range);
        long since = System.currentTimeMillis() - windowMs;
        // metric 可选；为空则取第一条
        String pickKey = metricKey == null ? "" : metricKey.trim();
        JSONArray allMetrics = loadMetrics(deviceId);
        // 本地无指标元信息时用 metricsHint
        if (allMetrics.length() == 0 && metricsHint != null) allMetrics = metricsHint;
        JSONObject pickMeta = null;
        // With no key requested, the first non-null entry is chosen. With a key, only an exact
        // match is chosen, and pickMeta stays null when nothing matches.
        for (int i = 0; i < allMetrics.length(); i++) {
            JSONObject m = allMetrics.optJSONObject(i);
            if (m == null) continue;
            if (pickMeta == null && pickKey.isEmpty()) pickMeta = m;
            if (pickKey.equals(m.optString("key", ""))) { pickMeta = m; break; }
        }
        // Fills in the chosen metric's key so the point query below filters on it.
        if (pickKey.isEmpty() && pickMeta != null) pickKey = pickMeta.optString("key", "");

        String type = pickMeta == null ? "num" : pickMeta.optString("type", "num");
        // Only num, int and bool count as numeric. Any other type string selects last-value
        // downsampling and enables the text baseline.
        boolean isNum = "num".equals(type) || "int".equals(type) || "bool".equals(type);

        JSONArray pts = new JSONArray();
        // 原始点（按 ts ASC）—— 先读到内存再决定是否抽稀
        List<Object[]> rawRows = new ArrayList<>();
        Cursor c = null;
        try {
            // The query reads every row in the window, oldest first, into memory before any
            // downsampling.
            c = getReadableDatabase().rawQuery(
                    "SELECT ts, num_value, text_value FROM t_device_data WHERE device_id=? AND metric=? AND ts>=? ORDER BY ts ASC",
                    new String[]{String.valueOf(deviceId), pickKey, String.valueOf(since)});
            while (c.moveToNext()) {
                Object[] r = new Object[3];
                r[0] = c.getLong(0);
                // isNull checks keep missing values as null so they are not mistaken for 0.
                r[1] = c.isNull(1) ? null : c.getDouble(1);
                r[2] = c.isNull(2) ? null : c.getString(2);
                rawRows.add(r);
            }
        } catch (Throwable t) {
            Log.e(TAG, "queryHistory 失败", t);
        } finally {
            if (c != null) c.close();
        }
        int rawCount = rawRows.size();
        boolean sampled = rawCount > LOCAL_MAX_POINTS;
        List<Object[]> rows = sampled ? downsample(rawRows, LOCAL_MAX_POINTS, isNum) : rawRows;

        // min, max and avg are taken from rows after downsampling, so when sampled they describe
        // bucket averages rather than raw extremes.
        double minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE, sumV = 0;
        int n = 0;
        try {
            for (Object[] r : rows) {
                JSONObject o = new JSONObject();
                o.put("t", (long) r[0]);
                if (r[1] != null) {
                    double v = (Double) r[1];
                    o.put("v", v);
                    minV = Math.min(minV, v);
                    maxV = Math.max(maxV, v);
                    sumV += v; n++;
                }
                if (r[2] != null) o.put("text", (String) r[2]);
                pts.put(o);
            }
        } catch (Throwable t) {
            Log.e(TAG, "queryHistory 组装失败", t);
        }

        JSONObject summary = new JSONObject();
        JSONObject result = new JSONObject();
        try {
            boolean baseline = false;
            // 文本型 metric 在窗口内无事件 → 返回窗口开始前的最后一个快照作为"基线"，
            // 否则"过去 N 小时开关门"这种问法会得到空结果。
            // 基线点没有数值，不计入 min/max/avg，只供判断"当前状态 + 现状持续时长"。
            if (!isNum && pts.length() == 0) {
                // The baseline is looked up only for non-numeric metrics with no points in the
                // window, using the last row at or before since.
                JSONObject baseline0 = lastTextBefore(deviceId, pickKey, since);
                if (baseline0 != null) {
                    pts.put(baseline0);
                    baseline = true;
                }
            }
            // count is the number of returned points, including any baseline, while rawCount is
            // the number of rows in the window before sampling.
            summary.put("count", pts.length());
            summary.put("rawCount", rawCount);
            summary.put("sampled", sampled);
            summary.put("baseline", baseline);
            if (n > 0) {
                // Rounding uses the metric's decimals, which round clamps to 0..6.
                int decimals = pickMeta == null ? 0 : pickMeta.optInt("decimals", 0);
                summary.put("min", round(minV, decimals));
                summary.put("max", round(maxV, decimals));
                summary.put("avg", round(sumV / n, decimals));
                if (pts.length() > 0) {
                    JSONObject last = pts.optJSONObject(pts.length() - 1);
                    // last is set only when the final point carries a numeric value.
                    if (last != null && last.has("v")) summary.put("last", last.optDouble("v", 0));
                }
            }
            // lastAt is the newest timestamp across all stored history, not just the window. With
            // no rows, MAX is NULL and reads back as 0.
            summary.put("lastAt", maxTs(deviceId, pickKey));

            result.put("deviceId", deviceId);
            // An empty range is reported as "24h", matching the parse default. A non-empty
            // unparsable range is echoed unchanged, even though a 24-hour window was used.
            result.put("range", TextUtils.isEmpty(range) ? "24h" : range);
            // JSONObject.NULL keeps the "metric" key present when no metadata matched.
            result.put("metric", pickMeta == null ? JSONObject.NULL : pickMeta);
            result.put("metrics", allMetrics);
            result.put("points", pts);
            result.put("summary", summary);
            result.put("source", "local");
            result.put("db_path", getDbPath());
        } catch (Throwable t) { Log.e(TAG, "queryHistory 结果组装失败", t); }
        return result;
    }

    /** 某 metric 的最新一个 ts（本地）。 */
    public long maxTs(long deviceId, String metric) {
        // Returns 0 both when no rows exist and on error.
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery(
                    "SELECT MAX(ts) FROM t_device_data WHERE device_id=? AND metric=?",
                    new String[]{String.valueOf(deviceId), metric});
            if (c.moveToFirst()) return c.getLong(0);
        } catch (Throwable t) {
            Log.e(TAG, "maxTs 失败", t);
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }

    /**
     * 文本型 metric 在目标窗口内无事件时的"基线"：取 sinceTs 之前（含）最后一个快照。
     * 语义：查询开始那一刻该设备所处的状态 —— 如"现在是关着的、已经关了 2 小时"。
     * 无任何历史则返回 null。
     */
    private JSONObject lastTextBefore(long deviceId, String metric, long sinceTs) {
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery(
                    "SELECT ts, text_value FROM t_device_data WHERE device_id=? AND metric=? AND ts<=? ORDER BY ts DESC LIMIT 1",
                    new String[]{String.valueOf(deviceId), metric, String.valueOf(sinceTs)});
            // Only the single newest row at or before sinceTs is examined. If its text is NULL,
            // null is returned even when older rows have text.
            if (c.moveToNext() && !c.isNull(1)) {
                JSONObject o = new JSONObject();
                o.put("t", c.getLong(0));
                o.put("text", c.getString(1));
                o.put("baseline", true);
                return o;
            }
        } catch (Throwable t) {
            Log.e(TAG, "lastTextBefore 失败", t);
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    /**
     * Returns an empty string for a missing key and on error, so a stored empty value cannot be
     * told apart from an absent one.
     */
    public String metaGet(String k) {
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery("SELECT v FROM him_meta WHERE k=?", new String[]{k});
            if (c.moveToFirst()) return c.getString(0);
        } catch (Throwable t) {
            // ignore
        } finally {
            if (c != null) c.close();
        }
        return "";
    }

    public void metaPut(String k, String v) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("k", k);
            // A null value is stored as an empty string, which metaGet then returns as-is.
            cv.put("v", v == null ? "" : v);
            getWritableDatabase().insertWithOnConflict("him_meta", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Throwable t) {
            Log.w(TAG, "metaPut 失败 " + k + ": " + t);
        }
    }

    // ======================= 维护接口 =======================

    /** 删除本地所有数据点（保留 device/metric 元信息）。 */
    public void clearData() {
        try {
            // Only points are deleted; t_device, t_device_metric and the other him_meta keys stay.
            getWritableDatabase().delete("t_device_data", null, null);
            // Resetting device_last_sync makes stats report no last sync, while
            // device_last_sync_ok keeps its value.
            metaPut("device_last_sync", "");
        } catch (Throwable t) {
            Log.e(TAG, "clearData 失败", t);
        }
    }

    public int prune(long beforeTs) {
        try {
            // Deletion is strictly before beforeTs. For example, prune(1000) removes ts 999 and
            // keeps ts 1000. Returns the number of rows deleted, or 0 on error.
            return getWritableDatabase().delete("t_device_data", "ts < ?", new String[]{String.valueOf(beforeTs)});
        } catch (Throwable t) {
            Log.e(TAG, "prune 失败", t);
            return 0;
        }
    }

    /** 本地库统计：设备 / 指标 / 点位数量及按 code 分组的数据量。 */
    public JSONObject stats() {
        JSONObject s = new JSONObject();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            s.put("db_path", getDbPath());
            s.put("devices", count(db, "SELECT COUNT(*) FROM t_device"));
            s.put("metrics", count(db, "SELECT COUNT(*) FROM t_device_metric"));
            s.put("points", count(db, "SELECT COUNT(*) FROM t_device_data"));
            // On an empty table MIN and MAX are NULL, and scalar reports them as 0.
            s.put("first_ts", scalar(db, "SELECT MIN(ts) FROM t_device_data"));
            s.put("last_ts", scalar(db, "SELECT MAX(ts) FROM t_device_data"));
            s.put("last_sync", metaGet("device_last_sync"));
            s.put("last_sync_ok", metaGet("device_last_sync_ok"));
            JSONArray codes = new JSONArray();
            Cursor c = null;
            try {
                // Groups points by their code column, counting distinct devices and total points
                // per code.
                c = db.rawQuery("SELECT code, COUNT(DISTINCT device_id), COUNT(*) FROM t_device_data GROUP BY code ORDER BY code", null);
                while (c.moveToNext()) {
                    JSONObject o = new JSONObject();
                    o.put("code", c.getString(0));
                    o.put("devices", c.getInt(1));
                    o.put("points", c.getInt(2));
                    codes.put(o);
                }
            } finally { if (c != null) c.close(); }
            s.put("by_code", codes);
        } catch (Throwable t) {
            Log.e(TAG, "stats 失败", t);
        }
        return s;
    }

    public String getDbPath() {
        // Calling getReadableDatabase opens the database if it is not open yet, so this can
        // trigger onCreate.
        return getReadableDatabase().getPath();
    }

    // ======================= 内部工具 =======================

    /**
     * 按窗口均匀抽稀：把 rawRows（按 ts ASC）切成 target 桶。
     * 数值型（num/int/bool）取桶内均值，非数值型用最后一个值代表整桶状态 —— 单调跳变的状态期望
     * “时间序列代表值”而不是“平均值”。
     */
    private List<Object[]> downsample(List<Object[]> rawRows, int target, boolean isNum) {
        // The bucket size is the ceiling of size / target, so the output never exceeds target
        // rows. For example, 601 rows with target 600 gives bucket 2 and 301 rows.
        if (rawRows.size() <= target) return rawRows;
        int bucket = (int) Math.ceil((double) rawRows.size() / target);
        List<Object[]> out = new ArrayList<>(target + 1);
        for (int i = 0; i < rawRows.size(); i += bucket) {
            int end = Math.min(i + bucket, rawRows.size());
            List<Object[]> sub = rawRows.subList(i, end);
            Object[] last = sub.get(sub.size() - 1);
            // For non-numeric metrics each bucket keeps its last row unchanged.
            if (!isNum) {
                // 非数值型：整桶状态取最后一个值
                out.add(last);
                continue;
            }
            double sum = 0;
            int valid = 0;
            for (Object[] r : sub) {
                if (r[1] != null) { sum += (Double) r[1]; valid++; }
            }
            // A numeric bucket with no values keeps its last row as-is, so its num value stays
            // null.
            if (valid == 0) { out.add(last); continue; }
            // 数值桶用均值；ts 用桶内末尾时刻（让前端时间轴不抖）
            out.add(new Object[]{last[0], sum / valid, last[2]});
        }
        return out;
    }

    /**
     * One view is created per entry in CODES. Each view filters t_device_data by its code, and a
     * failure for one view is logged without stopping the rest.
     */
    private void createDeviceViews(SQLiteDatabase db) {
        for (String code : CODES) {
            try {
                String sql = "CREATE VIEW IF NOT EXISTS v_device_" + code
                        + " AS "
                        + "SELECT x.device_id AS device_id, x.owner_id AS owner_id, d.name AS device_name, "
                        + "d.room AS room, x.metric AS metric, x.num_value AS num_value, x.text_value AS text_value, x.ts AS ts "
                        + "FROM t_device_data x "
                        + "LEFT JOIN t_device d ON d.id = x.device_id "
                        + "WHERE x.code = '" + code + "'";
                db.execSQL(sql);
            } catch (Throwable t) {
                Log.w(TAG, "创建视图失败 " + code + ": " + t);
            }
        }
    }

    private long count(SQLiteDatabase db, String sql) {
        // Delegates to scalar, so a failed count also reads as 0.
        return scalar(db, sql);
    }

    /**
     * Returns the first column of the first row as a long. No row, a NULL result or any error
     * gives 0.
     */
    private long scalar(SQLiteDatabase db, String sql) {
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            if (c.moveToFirst()) return c.getLong(0);
        } catch (Throwable t) {
            // ignore
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }

    /** "24h" / "7d" / "60" → 毫秒数 */
    public static long parseRangeMillis(String r) {
        // Null becomes empty and input is lowercased, so "24H" is accepted. For example, "24h"
        // gives 86,400,000 and "60" means 60 hours, 216,000,000. Values below 1, such as "0h" or
        // "-5d", are raised to one unit, and empty or unparsable text gives 24 hours.
        if (r == null) r = "";
        r = r.trim().toLowerCase();
        try {
            if (r.endsWith("h")) return Math.max(1L, Long.parseLong(r.substring(0, r.length() - 1))) * 3600_000L;
            if (r.endsWith("d")) return Math.max(1L, Long.parseLong(r.substring(0, r.length() - 1))) * 24L * 3600_000L;
            if (!r.isEmpty())    return Math.max(1L, Long.parseLong(r)) * 3600_000L; // 默认按小时
        } catch (Throwable ignored) {}
        return 24L * 3600_000L;
    }

    private static double round(double v, int decimals) {
        // decimals is clamped to 0..6. For example, round(3.14159, 2) computes Math.round(314.159)
        // = 314 and divides by 100, giving 3.14.
        double p = Math.pow(10, Math.max(0, Math.min(6, decimals)));
        return Math.round(v * p) / p;
    }

    // ==================== 设备常量 ====================

    public static final String T_DEVICE      = "t_device";
    /**
     * These names match the table names written literally in the SQL above.
     */
    public static final String T_METRIC      = "t_device_metric";
    public static final String T_DATA        = "t_device_data";
    public static final String T_META        = "him_meta";

    /** 设备 code 列表（每个 code 建一个 v_device_ 视图） */
    public static final String[] CODES = new String[] {
            "water_meter","electricity_meter","gas_meter",
            "fridge","camera","charger","lock","light","climate"
    };
}
