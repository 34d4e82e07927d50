/*
 * Keeps household data in one SQLite file, on external storage when that directory is writable and
 * in the app's private database directory otherwise, and returns it as org.json objects. One
 * family table and five category tables share bookkeeping columns, among them remote_id and a
 * sync_state of 0 dirty, 1 synced or 2 deleted. Local saves write 0, the mark methods move rows
 * on, and the count, unsynced and history queries filter on that state. Side tables hold
 * per-family permission levels, a key-value meta table for the current family, and an area and
 * building cache keyed by remote id. Most failures are logged and returned as -1, 0, null or empty
 * results.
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SSC 本地数据库：家庭资料、各分类记录、授权级别、区域/楼栋缓存。
 *
 * 【目录/文件】优先使用外置存储 00MetaDataWallet/ssc01.db；
 *         外置目录不可用时退化到应用私有目录（{@code getDatabasePath}）。
 *
 * 【分类 category】family / service / preference / iot / health / access
 *         (家庭基础信息 / 服务交互 / 生活偏好 / 家庭物联 / 健康养老 / 通行与安防)
 *
 * 写入/查询失败仅记录日志并返回默认值。
 */
public class FamilyDataHelper extends SQLiteOpenHelper {

    private static final String TAG = "SscDataDB";

    public static final String DIR_NAME = "00MetaDataWallet";
    public static final String DB_FILE_NAME = "ssc01.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files with their stored
     * version. onUpgrade only acts on the step from below 2, so a new version needs its own branch
     * there.
     */
    public static final int DB_VERSION = 2;

    /**
     * Volatile so that the double-checked read in getInstance never sees a half-built helper
     * published by another thread.
     */
    private static volatile FamilyDataHelper instance;

    /**
     * Lazily builds one shared helper. The lock is taken only while instance is still null, and
     * the second null check inside it stops two racing threads from each creating one. The
     * application context is passed on rather than ctx, so an Activity handed in here is not held
     * for the helper's lifetime.
     */
    public static FamilyDataHelper getInstance(Context ctx) {
        if (instance == null) {
            synchronized (FamilyDataHelper.class) {
                if (instance == null) instance = new FamilyDataHelper(ctx.getApplicationContext());
            }
        }
        return instance;
    }

    /** 数据库路径解析：优先外置 00MetaDataWallet；外置不可用则退化到应用私有目录。 */
    private static String resolveDatabasePath(Context ctx) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
            // mkdirs can fail without throwing, so the directory-and-writable test below decides
            // whether the external path is used, not the mkdirs result. Any exception from storage
            // access ends in the private-directory fallback.
            if (!dir.exists()) dir.mkdirs();
            if (dir.isDirectory() && dir.canWrite()) {
                return new File(dir, DB_FILE_NAME).getAbsolutePath();
            }
        } catch (Throwable t) {
            Log.w(TAG, "外置存储不可用，退化为应用私有目录: " + t);
        }
        // Reached when the external directory is missing, is not a directory, is not writable, or
        // its probe threw. The path is then the platform's default database location for the same
        // file name.
        return ctx.getDatabasePath(DB_FILE_NAME).getAbsolutePath();
    }

    /**
     * The path is resolved here and handed to SQLiteOpenHelper as the database name. A helper
     * therefore keeps using that file even if external storage later changes state.
     */
    public FamilyDataHelper(Context ctx) {
        super(ctx, resolveDatabasePath(ctx), null, DB_VERSION);
    }

    /** 升级时补缺失的列与表，不影响既有家庭数据。 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
        // A version 1 family table lacks area_id and building_id, while fresh tables get them from
        // FAMILY_COLUMNS. addColumnIfMissing checks first because SQLite rejects ADD COLUMN for an
        // existing column. The cache tables use CREATE TABLE IF NOT EXISTS, so running this step
        // where they already exist does nothing.
        if (oldVersion < 2) {
            // v2：家庭表补地址归属列；新增区域/楼栋缓存表
            addColumnIfMissing(db, TABLE_FAMILY, "area_id");
            addColumnIfMissing(db, TABLE_FAMILY, "building_id");
            createAreaTable(db);
            createBuildingTable(db);
        }
    }

    /**
     * Runs only when the file has no schema yet, and every statement it issues uses IF NOT EXISTS.
     * The five category tables share one layout built by createCategoryTable and differ only in
     * their business columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createFamilyTable(db);
        createCategoryTable(db, TABLE_SERVICE, SERVICE_COLUMNS);
        createCategoryTable(db, TABLE_PREFERENCE, PREFERENCE_COLUMNS);
        createCategoryTable(db, TABLE_IOT, IOT_COLUMNS);
        createCategoryTable(db, TABLE_HEALTH, HEALTH_COLUMNS);
        createCategoryTable(db, TABLE_ACCESS, ACCESS_COLUMNS);
        createPermissionTable(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_META + " (k TEXT PRIMARY KEY, v TEXT)");
        // 区域/楼栋缓存表
        createAreaTable(db);
        createBuildingTable(db);
    }

    /**
     * Category keys for tableOf, columnsOf, categoryLabel and the permission rows. saveRecord,
     * queryRecords, queryUnsynced and countRecords reject family even though tableOf maps it.
     */
    public static final String CATEGORY_FAMILY = "family";
    public static final String CATEGORY_SERVICE = "service";
    public static final String CATEGORY_PREFERENCE = "preference";
    public static final String CATEGORY_IOT = "iot";
    public static final String CATEGORY_HEALTH = "health";
    public static final String CATEGORY_ACCESS = "access";

    public static final String TABLE_FAMILY = "ssc_family";
    public static final String TABLE_SERVICE = "ssc_service";
    public static final String TABLE_PREFERENCE = "ssc_preference";
    public static final String TABLE_IOT = "ssc_iot";
    public static final String TABLE_HEALTH = "ssc_health";
    public static final String TABLE_ACCESS = "ssc_access";
    public static final String TABLE_PERMISSION = "ssc_permission";
    public static final String TABLE_META = "ssc_meta";   // KV（如当前家庭 id）
    public static final String TABLE_AREA = "ssc_area";
    public static final String TABLE_BUILDING = "ssc_building";

    /**
     * Every family and category table has id, chat_uid, remote_id, created_at, updated_at and
     * sync_state. Only the category tables link to a family through family_local_id.
     */
    public static final String COL_ID = "id";
    public static final String COL_CHAT_UID = "chat_uid";
    public static final String COL_FAMILY_LOCAL_ID = "family_local_id";
    public static final String COL_REMOTE_ID = "remote_id";     // 远端回填的 id
    public static final String COL_SYNC_STATE = "sync_state";   // dirty/synced/deleted
    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_UPDATED_AT = "updated_at";

    /** dirty = 本地已写入尚未同步 */
    public static final int SYNC_STATE_DIRTY = 0;
    /** synced = 已同步 */
    public static final int SYNC_STATE_SYNCED = 1;
    /** deleted = 软删除占位 */
    public static final int SYNC_STATE_DELETED = 2;

    /** 单次查询默认上限 */
    private static final int DEFAULT_QUERY_LIMIT = 200;

    /** 家庭主表业务列 */
    private static final String[] FAMILY_COLUMNS = new String[]{
            // 身份 + 地址归属
            "family_code", "family_name", "member_count",
            "address", "community", "area_id", "building_id", "building", "unit", "room",
            "contact_phone",
            // 标签
            "has_elderly", "has_alone", "has_disabled", "has_child",
            // 详细数据
            "special_tags", "house_area", "house_type", "property_type", "family_income", "notes",
            // 状态
            "status"
    };

    /** 服务交互分类业务列 */
    private static final String[] SERVICE_COLUMNS = new String[]{
            "interaction_type", "interaction_title", "interaction_content",
            "service_item", "evaluation_score", "vote_option", "notice_title",
            "interaction_at", "status", "handler", "handle_result"
    };

    /** 生活偏好分类业务列 */
    private static final String[] PREFERENCE_COLUMNS = new String[]{
            "preference_category", "preference_type", "preference_value",
            "preference_detail", "priority", "frequency_count", "city",
            "store_name", "notes"
    };

    /** 家庭物联分类业务列 */
    private static final String[] IOT_COLUMNS = new String[]{
            "device_category", "device_type", "device_name", "device_code",
            "device_location", "data_value", "data_unit", "power_consumption",
            "usage_duration", "is_online", "working_status",
            "battery_level", "alarm_flag", "alarm_message", "collected_at"
    };

    /** 健康养老分类业务列 */
    private static final String[] HEALTH_COLUMNS = new String[]{
            "care_type", "person_name", "person_age", "person_gender",
            "service_demand", "service_detail", "service_status", "service_provider",
            "appointment_at", "completed_at",
            "monitor_item", "monitor_value", "monitor_unit", "monitor_status", "monitor_advice",
            "volunteer_type", "volunteer_hours", "consent_flag", "record_at", "notes"
    };

    /** 通行安防分类业务列 */
    private static final String[] ACCESS_COLUMNS = new String[]{
            "access_type", "person_name", "person_name_masked", "person_id_type", "person_id_masked",
            "access_method", "access_location", "access_direction", "access_at",
            "access_status", "alarm_type", "alarm_level", "alarm_content", "alarm_location",
            "mask_status", "source_system"
    };

    /**
     * Every FAMILY_COLUMNS entry is stored as TEXT, so numbers and flags in family data come back
     * as strings, in the form chosen by toDbValue. remote_id, timestamps and sync_state default to
     * 0, so a row inserted without them counts as dirty. The two indexes serve lookups by
     * family_code and by chat_uid.
     */
    private void createFamilyTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_FAMILY).append(" (");
        sb.append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(COL_CHAT_UID).append(" TEXT, ");
        sb.append(COL_REMOTE_ID).append(" INTEGER DEFAULT 0, ");
        for (String c : FAMILY_COLUMNS) sb.append(c).append(" TEXT, ");
        sb.append(COL_CREATED_AT).append(" INTEGER DEFAULT 0, ");
        sb.append(COL_UPDATED_AT).append(" INTEGER DEFAULT 0, ");
        sb.append(COL_SYNC_STATE).append(" INTEGER DEFAULT 0)");
        db.execSQL(sb.toString());
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_ssc_family_code ON " + TABLE_FAMILY + "(family_code)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_ssc_family_uid ON " + TABLE_FAMILY + "(chat_uid)");
    }

    /**
     * A category table gets the fixed bookkeeping columns and then each business column as TEXT.
     * The three indexes match the shown queries, which filter by family_local_id, filter or count
     * by sync_state, and order by created_at. Index names derive from the table name, for example
     * idx_ssc_iot_sync, so each category gets its own set.
     */
    private void createCategoryTable(SQLiteDatabase db, String table, String[] cols) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        sb.append(COL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(COL_CHAT_UID).append(" TEXT, ");
        sb.append(COL_FAMILY_LOCAL_ID).append(" INTEGER DEFAULT 0, ");
        sb.append(COL_REMOTE_ID).append(" INTEGER DEFAULT 0, ");
        for (String c : cols) sb.append(c).append(" TEXT, ");
        sb.append(COL_CREATED_AT).append(" INTEGER DEFAULT 0, ");
        sb.append(COL_UPDATED_AT).append(" INTEGER DEFAULT 0, ");
        sb.append(COL_SYNC_STATE).append(" INTEGER DEFAULT 0)");
        db.execSQL(sb.toString());
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + table + "_family ON " + table + "(" + COL_FAMILY_LOCAL_ID + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + table + "_sync ON " + table + "(" + COL_SYNC_STATE + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + table + "_time ON " + table + "(" + COL_CREATED_AT + ")");
    }

    private void createPermissionTable(SQLiteDatabase db) {
        // The unique index on (family_local_id, category) allows at most one level per family and
        // category. savePermissions relies on this by updating first and inserting only when no
        // row matched.
        db.execSQL("CREATE TABLE IF NOT EXISTS ssc_permission (id INTEGER PRIMARY KEY AUTOINCREMENT, chat_uid TEXT, family_local_id INTEGER DEFAULT 0, category TEXT, category_name TEXT, access_level TEXT, consent_desc TEXT, updated_at INTEGER DEFAULT 0, sync_state INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS uk_ssc_perm ON ssc_permission(family_local_id, category)");
    }

    private void createAreaTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ssc_area (id INTEGER PRIMARY KEY AUTOINCREMENT, remote_id INTEGER DEFAULT 0, area_code TEXT, area_name TEXT, province TEXT, city TEXT, district TEXT, address TEXT, property_company TEXT, total_buildings INTEGER DEFAULT 0, total_households INTEGER DEFAULT 0, building_cnt INTEGER DEFAULT 0, updated_at INTEGER DEFAULT 0)");
        // remote_id is unique, so saveAreas and upsertByRemote can treat it as the identity of a
        // cached area. Because it defaults to 0, only one row can hold remote_id 0, and a second
        // insert with 0 fails.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS uk_ssc_area_remote ON ssc_area(remote_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_ssc_area_loc ON ssc_area(province, city, district)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_ssc_area_name ON ssc_area(area_name)");
    }

    private void createBuildingTable(SQLiteDatabase db) {
        // unit_count defaults to 1, matching the Math.max(1, ...) clamp in saveBuildingsInternal.
        // area_remote_id holds the parent area's remote id, not its local id, and is indexed for
        // queryBuildings.
        db.execSQL("CREATE TABLE IF NOT EXISTS ssc_building (id INTEGER PRIMARY KEY AUTOINCREMENT, remote_id INTEGER DEFAULT 0, area_remote_id INTEGER DEFAULT 0, building_code TEXT, building_name TEXT, floor_count INTEGER DEFAULT 0, unit_count INTEGER DEFAULT 1, rooms_per_unit INTEGER DEFAULT 0, total_rooms INTEGER DEFAULT 0, room_number_rule TEXT, sort_order INTEGER DEFAULT 0, updated_at INTEGER DEFAULT 0)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS uk_ssc_bld_remote ON ssc_building(remote_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_ssc_bld_area ON ssc_building(area_remote_id)");
    }

    /** 表中不存在该列时以 TEXT 类型补列 */
    private void addColumnIfMissing(SQLiteDatabase db, String table, String column) {
        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (nameIndex >= 0 && column.equalsIgnoreCase(c.getString(nameIndex))) return;
            }
        } catch (Throwable t) {
            Log.w(TAG, "addColumnIfMissing 探测失败 " + table + "." + column + ": " + t);
        } finally {
            closeCursor(c);
        }
        try {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT");
            Log.i(TAG, "已补列 " + table + "." + column);
        } catch (Throwable t) {
            Log.w(TAG, "补列失败 " + table + "." + column + ": " + t);
        }
    }

    /**
     * Opening through getReadableDatabase creates or upgrades the file if needed, so this reports
     * the path actually in use, whether external or private.
     */
    public String getDbPath() {
        return getReadableDatabase().getPath();
    }

    // ==================================================================
    //                              基础方法
    // ==================================================================

    /** 新增一条分类记录（family 除外）。返回 local_id，失败返回 -1 */
    public long saveRecord(String category, JSONObject data, long familyLocalId, String chatUid) {
        String table = tableOf(category);
        String[] cols = columnsOf(category);
        // Unknown categories and family are refused before any write. Family rows go through
        // saveFamily instead.
        if (table == null || cols == null || CATEGORY_FAMILY.equals(category)) {
            Log.w(TAG, "saveRecord 分类不支持: " + category);
            return -1;
        }
        try {
            // A null data object is treated as empty, so every business column is written as NULL
            // while the bookkeeping columns are still set.
            if (data == null) data = new JSONObject();
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(COL_CHAT_UID, nz(chatUid));
            values.put(COL_FAMILY_LOCAL_ID, familyLocalId);
            values.put(COL_REMOTE_ID, 0);
            values.put(COL_CREATED_AT, now);
            values.put(COL_UPDATED_AT, now);
            // New records always start dirty with remote_id 0. markRecordSynced later fills
            // remote_id and flips the state.
            values.put(COL_SYNC_STATE, SYNC_STATE_DIRTY);

            // Each listed column is read from data under the same key. Absent keys give null from
            // opt and are stored as NULL, and extra keys in data are ignored.
            for (String col : cols) {
                values.put(col, toDbValue(data.opt(col)));
            }
            // 访问数据敏感字段兜底
            if (CATEGORY_ACCESS.equals(category)) {
                String name = nz(data.optString("person_name", ""));
                if (TextUtils.isEmpty(nz(data.optString("person_name_masked", "")))) {
                    values.put("person_name_masked", maskAllButFirst(name));
                }
                if (TextUtils.isEmpty(nz(data.optString("mask_status", "")))) {
                    values.put("mask_status", "masked");
                }
                if (TextUtils.isEmpty(nz(data.optString("source_system", "")))) {
                    values.put("source_system", "安卓本地填报");
                }
            }
            // insert returns the new row id, or -1 when the insert fails. Callers therefore see -1
            // both for rejected categories and for database errors.
            long id = getWritableDatabase().insert(table, null, values);
            Log.i(TAG, "saveRecord " + category + " -> id=" + id);
            return id;
        } catch (Throwable t) {
            Log.e(TAG, "saveRecord 失败: " + t, t);
            return -1;
        }
    }

    /** 按家庭查询某分类记录（时间倒序）。category=family 或不支持时返回空数组 */
    public JSONArray queryRecords(String category, long familyLocalId, int limit) {
        JSONArray arr = new JSONArray();
        String table = tableOf(category);
        // A familyLocalId of 0 or less drops the family filter and returns rows of every family.
        // Soft-deleted rows are always excluded. A non-positive limit uses DEFAULT_QUERY_LIMIT, so
        // queryRecords(service, 5, 0) returns at most the 200 newest rows of family 5.
        if (table == null || CATEGORY_FAMILY.equals(category)) return arr;
        Cursor c = null;
        try {
            String where = (familyLocalId > 0 ? COL_FAMILY_LOCAL_ID + " = ? AND " : "")
                    + COL_SYNC_STATE + " <> " + SYNC_STATE_DELETED;
            String[] args = familyLocalId > 0 ? new String[]{String.valueOf(familyLocalId)} : null;
            c = getReadableDatabase().query(table, null, where, args, null, null,
                    COL_CREATED_AT + " DESC", String.valueOf(limit > 0 ? limit : DEFAULT_QUERY_LIMIT));
            while (c.moveToNext()) arr.put(recordRowToJson(category, c));
        } catch (Throwable t) {
            Log.e(TAG, "queryRecords 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    /** 按家庭查询某分类未同步记录（时间正序） */
    public JSONArray queryUnsynced(String category, long familyLocalId, int limit) {
        JSONArray arr = new JSONArray();
        String table = tableOf(category);
        if (table == null || CATEGORY_FAMILY.equals(category)) return arr;
        Cursor c = null;
        try {
            // The literal 0 is SYNC_STATE_DIRTY, so deleted and synced rows are not returned. Rows
            // come oldest first, so a caller working through the batch handles them in creation
            // order. The default batch is 100 rather than DEFAULT_QUERY_LIMIT.
            String where = COL_SYNC_STATE + " = 0";
            List<String> args = new ArrayList<>();
            if (familyLocalId > 0) {
                where = where + " AND " + COL_FAMILY_LOCAL_ID + " = ?";
                args.add(String.valueOf(familyLocalId));
            }
            c = getReadableDatabase().query(table, null, where,
                    args.isEmpty() ? null : args.toArray(new String[0]), null, null,
                    COL_CREATED_AT + " ASC", String.valueOf(limit > 0 ? limit : 100));
            while (c.moveToNext()) arr.put(recordRowToJson(category, c));
        } catch (Throwable t) {
            Log.e(TAG, "queryUnsynced 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    /** 求某分类记录总行数 */
    public int countRecords(String category, long familyLocalId) {
        String table = tableOf(category);
        if (table == null || CATEGORY_FAMILY.equals(category)) return 0;
        Cursor c = null;
        try {
            // Here the family id is inlined into the SQL text instead of bound. Dirty and synced
            // rows are both counted; deleted rows are not. Any error returns 0, which looks the
            // same as an empty table.
            String where = " WHERE " + COL_SYNC_STATE + " <> " + SYNC_STATE_DELETED
                    + (familyLocalId > 0 ? " AND " + COL_FAMILY_LOCAL_ID + " = " + familyLocalId : "");
            c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table + where, null);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Throwable t) {
            return 0;
        } finally {
            closeCursor(c);
        }
    }

    /** 求各分类表未同步（sync_state = 0）条数之和，供"待同步"统计 */
    public int countUnsynced() {
        // Unlike the other counts, this has no family filter. It sums dirty rows of the five
        // category tables across every family, and the family and permission tables are not
        // included. A table whose count fails adds 0 and the loop continues.
        String[] dataTables = new String[]{TABLE_SERVICE, TABLE_PREFERENCE, TABLE_IOT, TABLE_HEALTH, TABLE_ACCESS};
        int total = 0;
        for (String t : dataTables) {
            Cursor c = null;
            try {
                c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + t + " WHERE " + COL_SYNC_STATE + " = " + SYNC_STATE_DIRTY, null);
                if (c.moveToFirst()) total += c.getInt(0);
            } catch (Throwable ignored) {
            } finally {
                closeCursor(c);
            }
        }
        return total;
    }

    /** 各分类已填条数（当前家庭）及全部未同步条数 */
    public JSONObject getRecordCounts(long familyLocalId) {
        // Scopes are mixed here. Each category count is for the given family, or for all families
        // when the id is 0 or less, and excludes deleted rows. unsynced is the all-family dirty
        // total from countUnsynced.
        JSONObject out = new JSONObject();
        String[] dataTables = new String[]{CATEGORY_SERVICE, CATEGORY_PREFERENCE, CATEGORY_IOT, CATEGORY_HEALTH, CATEGORY_ACCESS};
        for (String cat : dataTables) {
            try {
                out.put(cat, countRecords(cat, familyLocalId));
            } catch (Throwable ignored) {
            }
        }
        try {
            out.put("unsynced", countUnsynced());
        } catch (Throwable ignored) {
        }
        return out;
    }

    /** 各分类、家庭、权限的未同步条数及合计 */
    public JSONObject getUnsyncedSummary(long familyLocalId) {
        // Category counts here include only dirty rows, filtered by family when the id is
        // positive. family is 1 when that family's own row is dirty, and always 0 without a
        // positive id. permission counts every non-synced permission row. For example, service 2,
        // iot 1, a dirty family row and 3 pending permissions give total 2 + 1 + 1 + 3 = 7.
        JSONObject out = new JSONObject();
        String[] cats = new String[]{CATEGORY_SERVICE, CATEGORY_PREFERENCE, CATEGORY_IOT, CATEGORY_HEALTH, CATEGORY_ACCESS};
        int recordTotal = 0;
        for (String cat : cats) {
            String table = tableOf(cat);
            int count = 0;
            if (table != null) {
                Cursor c = null;
                try {
                    List<String> args = new ArrayList<>();
                    String where;
                    if (familyLocalId > 0) {
                        where = COL_SYNC_STATE + " = 0 AND " + COL_FAMILY_LOCAL_ID + " = ?";
                        args.add(String.valueOf(familyLocalId));
                    } else {
                        where = COL_SYNC_STATE + " = 0";
                    }
                    // COUNT(*) as the projection makes query return one row whose first column is
                    // the count. The limit of 1 does not change the result.
                    c = getReadableDatabase().query(table, new String[]{"COUNT(*)"}, where,
                            args.isEmpty() ? null : args.toArray(new String[0]), null, null, null, "1");
                    if (c.moveToFirst()) count = c.getInt(0);
                } catch (Throwable ignored) {
                } finally {
                    closeCursor(c);
                }
            }
            try {
                out.put(cat, count);
            } catch (Throwable ignored) {
            }
            recordTotal += count;
        }
        int familyCount = 0;
        if (familyLocalId > 0) {
            Cursor c = null;
            try {
                c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM ssc_family WHERE id = ? AND sync_state = ?",
                        new String[]{String.valueOf(familyLocalId), String.valueOf(SYNC_STATE_DIRTY)});
                if (c.moveToFirst()) familyCount = c.getInt(0);
            } catch (Throwable ignored) {
            } finally {
                closeCursor(c);
            }
        }
        try {
            out.put("family", familyCount);
        } catch (Throwable ignored) {
        }
        // countUnsyncedPermissions treats any state other than synced as pending, so permission
        // rows in state 2 are counted here as well.
        int permissionCount = countUnsyncedPermissions(familyLocalId);
        try {
            out.put("permission", permissionCount);
        } catch (Throwable ignored) {
        }
        try {
            out.put("total", recordTotal + familyCount + permissionCount);
        } catch (Throwable ignored) {
        }
        return out;
    }

    /** 软删除：把 sync_state 置为 deleted */
    public void markRecordDeleted(String category, long localId) {
        // The row stays in the table, and queryRecords, countRecords and queryHistory skip it by
        // its state. Passing -1 leaves remote_id untouched. tableOf also maps family, so these
        // three markers work on family rows too. An unknown category makes them do nothing.
        updateSyncState(tableOf(category), localId, SYNC_STATE_DELETED, -1);
    }

    /** 同步失败回调：保持 dirty，留待下次重新上传 */
    public void markRecordDirty(String category, long localId) {
        updateSyncState(tableOf(category), localId, SYNC_STATE_DIRTY, -1);
    }

    /** 同步成功回调：本地回填 remote_id 并标 synced */
    public void markRecordSynced(String category, long localId, long remoteId) {
        // updated_at is refreshed as well. A remoteId of 0 is written as given, since only
        // negative values are skipped.
        updateSyncState(tableOf(category), localId, SYNC_STATE_SYNCED, remoteId);
    }

    /** remoteId < 0 时不改 remote_id */
    private void updateSyncState(String table, long localId, int state, long remoteId) {
        // A null table or a non-positive id returns without touching the database. A missing row
        // simply updates nothing. Neither case is reported to the caller.
        if (table == null || localId <= 0) return;
        try {
            ContentValues values = new ContentValues();
            values.put(COL_SYNC_STATE, state);
            if (remoteId >= 0) values.put(COL_REMOTE_ID, remoteId);
            values.put(COL_UPDATED_AT, System.currentTimeMillis());
            getWritableDatabase().update(table, values, COL_ID + " = ?", new String[]{String.valueOf(localId)});
        } catch (Throwable t) {
            Log.e(TAG, "updateSyncState 失败: " + t, t);
        }
    }

    /** 远端家庭 → 本地表（按 family_code 去重；已存在时仅填本地为空的字段，不覆盖本地已有值） */
    public long upsertRemoteFamily(JSONObject remote, String chatUid) {
        try {
            // A null remote throws here and, like any other failure, ends in -1. An empty
            // family_code skips the lookup, so such a family is always inserted as a new row.
            String familyCode = nz(remote.optString("family_code", ""));
            long localId = 0;
            if (!TextUtils.isEmpty(familyCode)) {
                Cursor c = null;
                try {
                    c = getWritableDatabase().query(TABLE_FAMILY, new String[]{COL_ID},
                            "family_code = ?", new String[]{familyCode}, null, null, null, "1");
                    if (c.moveToFirst()) localId = c.getLong(0);
                } finally {
                    closeCursor(c);
                }
            }
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            // Only keys present in remote are written. Columns the server omitted keep their local
            // values on update, or their defaults on insert.
            for (String col : FAMILY_COLUMNS) {
                if (remote.has(col)) values.put(col, toDbValue(remote.opt(col)));
            }
            if (remote.has("id")) {
                values.put(COL_REMOTE_ID, remote.optLong("id", 0));
            }
            // For an existing row, any column that is non-empty locally is dropped from the
            // update, so remote values only fill blanks. Example: local family_name 王家 with an
            // empty contact_phone, and a remote object with both set, updates only contact_phone.
            // remote_id is overwritten whenever remote has id, and sync_state is left unchanged.
            if (localId > 0) {
                JSONObject local = getFamily(localId);
                for (String key : FAMILY_COLUMNS) {
                    if (!TextUtils.isEmpty(nz(local.optString(key, "")))) values.remove(key);
                }
                values.put(COL_UPDATED_AT, now);
                getWritableDatabase().update(TABLE_FAMILY, values, COL_ID + " = ?",
                        new String[]{String.valueOf(localId)});
                return localId;
            }
            values.put(COL_CHAT_UID, nz(chatUid));
            values.put(COL_CREATED_AT, now);
            values.put(COL_UPDATED_AT, now);
            // A family created from remote data starts synced, unlike in saveFamily, so it is not
            // counted as pending.
            values.put(COL_SYNC_STATE, SYNC_STATE_SYNCED);
            return getWritableDatabase().insert(TABLE_FAMILY, null, values);
        } catch (Throwable t) {
            Log.e(TAG, "upsertRemoteFamily 失败: " + t, t);
            return -1;
        }
    }

    // ==================================================================
    //                              家庭资料
    // ==================================================================

    /** 保存一条家庭资料：local_id>0 且存在时更新，否则插入；返回 local_id */
    public long saveFamily(JSONObject data, String chatUid) {
        try {
            if (data == null) data = new JSONObject();
            // A positive local_id in data selects update mode; 0 or an absent key means insert.
            long localId = data.optLong("local_id", 0);
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            for (String col : FAMILY_COLUMNS) {
                if (data.has(col)) values.put(col, toDbValue(data.opt(col)));
            }
            boolean defaultCode = TextUtils.isEmpty(nz(data.optString("family_code", "")));
            // The generated code is L, then the current millis, then a number from 100 to 999
            // drawn from the random factor. For example, now 123456 and a draw of 457 give
            // L123456457.
            if (defaultCode) {
                // 缺省时生成 L+时间戳+3位随机数
                values.put("family_code", "L" + now + (int) (Math.random() * 900 + 100));
            }
            // searchFamilies hides rows whose status is '0'. The default '1' keeps new rows
            // visible there.
            boolean defaultStatus = !values.containsKey("status");
            if (defaultStatus) values.put("status", "1");
            values.put(COL_UPDATED_AT, now);

            SQLiteDatabase db = getWritableDatabase();
            // On update, the generated family_code and the default status are removed from a copy,
            // so saving without them never replaces the row's existing code or status; the row is
            // still marked dirty. If no row has that id, rows is 0 and control falls through to
            // insert with the full values, generated code included. The returned id can then
            // differ from local_id.
            if (localId > 0) {
                values.put(COL_SYNC_STATE, SYNC_STATE_DIRTY);
                ContentValues upd = new ContentValues(values);
                if (defaultCode) upd.remove("family_code");
                if (defaultStatus) upd.remove("status");
                int rows = db.update(TABLE_FAMILY, upd, COL_ID + " = ?", new String[]{String.valueOf(localId)});
                if (rows > 0) return localId;
            }
            values.put(COL_CHAT_UID, nz(chatUid));
            values.put(COL_CREATED_AT, now);
            // FAMILY_COLUMNS has no remote_id, so inserts from here start with remote_id 0.
            // sync_state is already present when the update branch ran first.
            if (!values.containsKey(COL_REMOTE_ID)) values.put(COL_REMOTE_ID, 0);
            if (!values.containsKey(COL_SYNC_STATE)) values.put(COL_SYNC_STATE, SYNC_STATE_DIRTY);
            long id = db.insert(TABLE_FAMILY, null, values);
            Log.i(TAG, "saveFamily -> id=" + id);
            return id;
        } catch (Throwable t) {
            Log.e(TAG, "saveFamily 失败: " + t, t);
            return -1;
        }
    }

    /** 按 local_id 取一条家庭 */
    public JSONObject getFamily(long localId) {
        // A non-positive id returns null without a query. A found row is mapped by
        // familyRowToJson, which adds the masked name fields. A missing row or an error also gives
        // null.
        if (localId <= 0) return null;
        Cursor c = null;
        try {
            c = getReadableDatabase().query(TABLE_FAMILY, null, COL_ID + " = ?",
                    new String[]{String.valueOf(localId)}, null, null, null, "1");
            if (c.moveToFirst()) return familyRowToJson(c, true);
        } catch (Throwable t) {
            Log.e(TAG, "getFamily 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return null;
    }

    /** 按 family_code 取一条家庭 */
    public JSONObject getFamilyByCode(String familyCode) {
        // An empty code returns null without a query. Otherwise the result is the first row SQLite
        // yields for the code, with no ordering applied.
        if (TextUtils.isEmpty(familyCode)) return null;
        Cursor c = null;
        try {
            c = getReadableDatabase().query(TABLE_FAMILY, null, "family_code = ?",
                    new String[]{familyCode}, null, null, null, "1");
            if (c.moveToFirst()) return familyRowToJson(c, true);
        } catch (Throwable t) {
            Log.e(TAG, "getFamilyByCode 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return null;
    }

    /** 按 family_code / 家庭名 / 社区 / 楼栋 / 单元 / 房号模糊搜索未停用的本地家庭，limit 条上限 */
    public JSONArray searchFamilies(String keyword, int limit) {
        JSONArray arr = new JSONArray();
        Cursor c = null;
        try {
            String where;
            String[] args;
            // The keyword is wrapped in % and bound six times, once per searched column, so it
            // matches as a substring anywhere. A % or _ inside it acts as a LIKE wildcard. Both
            // branches exclude status '0', and a NULL status also fails the <> test. Results are
            // newest first, capped at 50 by default.
            if (!TextUtils.isEmpty(nz(keyword))) {
                String kw = "%" + keyword + "%";
                args = new String[]{kw, kw, kw, kw, kw, kw};
                where = "(family_code LIKE ? OR family_name LIKE ? OR community LIKE ? OR building LIKE ? OR unit LIKE ? OR room LIKE ?) AND status <> '0'";
            } else {
                args = null;
                where = "status <> '0'";
            }
            c = getReadableDatabase().query(TABLE_FAMILY, null, where, args, null, null,
                    COL_CREATED_AT + " DESC", String.valueOf(limit > 0 ? limit : 50));
            while (c.moveToNext()) arr.put(familyRowToJson(c, true));
        } catch (Throwable t) {
            Log.e(TAG, "searchFamilies 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    // ==================================================================
    //                          meta / 当前家庭
    // ==================================================================

    public String metaGet(String key) {
        Cursor c = null;
        try {
            // Returns null both for a missing key and for a query error, so callers cannot tell
            // the two apart.
            c = getReadableDatabase().query(TABLE_META, new String[]{"v"}, "k = ?",
                    new String[]{key}, null, null, null, "1");
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Throwable t) {
            return null;
        } finally {
            closeCursor(c);
        }
    }

    public void metaPut(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("k", key);
            values.put("v", value == null ? "" : value);
            // k is the primary key, so CONFLICT_REPLACE turns an insert on an existing key into an
            // overwrite. A null value is stored as an empty string, which metaGet then returns
            // instead of null.
            getWritableDatabase().insertWithOnConflict(TABLE_META, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Throwable t) {
            Log.e(TAG, "metaPut 失败: " + t, t);
        }
    }

    /** 显式设置当前家庭；写入 meta 表 */
    public boolean setCurrentFamily(long localId) {
        // The id is written before the existence check, so an id with no row is still stored and
        // reported only through the false result. current_family_code is updated only when the row
        // exists.
        metaPut("current_family_id", String.valueOf(localId));
        JSONObject fam = getFamily(localId);
        if (fam != null) metaPut("current_family_code", nz(fam.optString("family_code", "")));
        return fam != null;
    }

    /** 清除当前家庭的绑定 */
    public void clearCurrentFamily() {
        // Writes 0 instead of deleting the keys; getCurrentFamilyId treats 0 as unset.
        metaPut("current_family_id", "0");
        metaPut("current_family_code", "");
    }

    /** 取当前家庭 id；未设置或无法解析返回 0 */
    public long getCurrentFamilyId() {
        // A missing key, an empty string or unparsable text all yield 0 through parseLongOr.
        return parseLongOr(metaGet("current_family_id"), 0);
    }

    /** 取当前家庭对象（本地已存在才返回）；未绑定时返回 null */
    public JSONObject getCurrentFamily(String chatUid) {
        long id = getCurrentFamilyId();
        // A non-positive stored id returns null without any family lookup.
        if (id <= 0) return null;
        JSONObject fam = getFamily(id);
        if (fam == null) clearCurrentFamily();  // 已被删除，清理绑定
        return fam;
    }

    // ==================================================================
    //                          授权级别
    // ==================================================================

    /** 保存/更新某家庭各分类的授权级别（public / consent / private），返回保存的分类数 */
    public int savePermissions(JSONObject perms, long familyLocalId, String chatUid) {
        // A null map or a non-positive family id saves nothing. Entries are read per known
        // category. A category that is missing from perms, is not an object, or has a level
        // outside public, consent and private is skipped without affecting the others.
        if (perms == null || familyLocalId <= 0) return 0;
        int saved = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            // All writes share one transaction. An exception before setTransactionSuccessful rolls
            // back every category written so far, and the method returns 0.
            db.beginTransaction();
            String[] cats = new String[]{CATEGORY_FAMILY, CATEGORY_SERVICE, CATEGORY_PREFERENCE,
                    CATEGORY_IOT, CATEGORY_HEALTH, CATEGORY_ACCESS};
            for (String cat : cats) {
                JSONObject item = perms.optJSONObject(cat);
                if (item == null) continue;
                String level = nz(item.optString("level", ""));
                if (!"public".equals(level) && !"consent".equals(level) && !"private".equals(level)) continue;
                ContentValues cv = new ContentValues();
                cv.put("category", cat);
                cv.put("category_name", categoryLabel(cat));
                cv.put("access_level", level);
                cv.put("consent_desc", nz(item.optString("desc", "")));
                cv.put(COL_UPDATED_AT, System.currentTimeMillis());
                cv.put(COL_SYNC_STATE, SYNC_STATE_DIRTY);
                // The update runs first. On an existing row, chat_uid and family_local_id stay as
                // they were; only a new row gets them.
                int rows = db.update(TABLE_PERMISSION, cv, "family_local_id = ? AND category = ?",
                        new String[]{String.valueOf(familyLocalId), cat});
                if (rows == 0) {
                    cv.put(COL_FAMILY_LOCAL_ID, familyLocalId);
                    cv.put(COL_CHAT_UID, nz(chatUid));
                    db.insert(TABLE_PERMISSION, null, cv);
                }
                // saved counts updated and inserted categories alike. For example, perms with
                // family consent, iot private and health set to an unknown level returns 2.
                saved++;
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            Log.e(TAG, "savePermissions 失败: " + t, t);
            saved = 0;
        } finally {
            try { db.endTransaction(); } catch (Throwable ignored) {}
        }
        Log.i(TAG, "savePermissions 保存 " + saved + " 类");
        return saved;
    }

    /** 取某家庭各分类授权级别；未保存的分类以 consent 补齐 */
    public JSONArray getPermissions(long familyLocalId) {
        JSONArray arr = new JSONArray();
        String[] cats = new String[]{CATEGORY_FAMILY, CATEGORY_SERVICE, CATEGORY_PREFERENCE,
                CATEGORY_IOT, CATEGORY_HEALTH, CATEGORY_ACCESS};
        Cursor c = null;
        try {
            // Stored rows come first in query order. After them comes one default entry for each
            // of the six categories with no stored row, with level consent and sync_state 0. A
            // family with no rows therefore yields six consent entries. On an error, the array
            // holds whatever was added before it.
            c = getReadableDatabase().query(TABLE_PERMISSION, null, "family_local_id = ?",
                    new String[]{String.valueOf(familyLocalId)}, null, null, null);
            List<String> seen = new ArrayList<>();
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                String cat = nz(c.getString(c.getColumnIndexOrThrow("category")));
                o.put("category", cat);
                o.put("category_name", nz(c.getString(c.getColumnIndexOrThrow("category_name"))));
                o.put("level", nz(c.getString(c.getColumnIndexOrThrow("access_level"))));
                o.put("desc", nz(c.getString(c.getColumnIndexOrThrow("consent_desc"))));
                o.put("sync_state", c.getInt(c.getColumnIndexOrThrow(COL_SYNC_STATE)));
                arr.put(o);
                seen.add(cat);
            }
            for (String cat : cats) {
                if (!seen.contains(cat)) {
                    JSONObject o = new JSONObject();
                    o.put("category", cat);
                    o.put("category_name", categoryLabel(cat));
                    o.put("level", "consent");
                    o.put("desc", "");
                    o.put("sync_state", 0);
                    arr.put(o);
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "getPermissions 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    /** 把某家庭全部授权级别标为已同步 */
    public int markPermissionsSynced(long familyLocalId) {
        // Every permission row of the family is marked synced, whatever its previous state. The
        // result is the number of rows changed, or 0 for a non-positive id or an error.
        if (familyLocalId <= 0) return 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put(COL_SYNC_STATE, SYNC_STATE_SYNCED);
            cv.put(COL_UPDATED_AT, System.currentTimeMillis());
            return getWritableDatabase().update(TABLE_PERMISSION, cv, "family_local_id = ?",
                    new String[]{String.valueOf(familyLocalId)});
        } catch (Throwable t) {
            Log.e(TAG, "markPermissionsSynced 失败: " + t, t);
            return 0;
        }
    }

    /** 统计某家庭未同步的授权级别条数 */
    public int countUnsyncedPermissions(long familyLocalId) {
        // Counts rows whose state is not synced, which includes both the dirty and the deleted
        // states.
        if (familyLocalId <= 0) return 0;
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery(
                    "SELECT COUNT(*) FROM ssc_permission WHERE family_local_id = ? AND sync_state <> ?",
                    new String[]{String.valueOf(familyLocalId), String.valueOf(SYNC_STATE_SYNCED)});
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Throwable t) {
            Log.e(TAG, "countUnsyncedPermissions 失败: " + t, t);
            return 0;
        } finally {
            if (c != null) c.close();
        }
    }

    /** 毫秒时间戳格式化为 yyyy-MM-dd HH:mm；<=0 返回空串 */
    public static String formatTime(long ms) {
        // A new formatter per call means no SimpleDateFormat state is shared between threads. The
        // device's default time zone applies.
        if (ms <= 0) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    // ==================================================================
    //                              历史记录
    // ==================================================================

    /** 汇总当前家庭各分类记录为历史列表（时间倒序） */
    public JSONArray queryHistory(long familyLocalId, int limit) {
        // Each category is fetched separately with its own limit; the merged list is then sorted
        // and cut to limit. perCategory is 50 for a non-positive limit, otherwise limit / 6 + 5
        // with a floor of 10, so limit 30 gives 10 and limit 120 gives 25. A row outside its
        // category's newest perCategory rows is left out even if it would fit within the overall
        // limit.
        int perCategory = limit <= 0 ? 50 : Math.max(10, limit / 6 + 5);
        List<JSONObject> items = new ArrayList<>();
        try {
            // Service items are labelled by interaction_type. A missing title falls back to the
            // first 20 characters of the content. The item's time text is interaction_at when that
            // is non-empty.
            for (JSONObject o : toObjectList(listRecordsForFamily(CATEGORY_SERVICE, familyLocalId, perCategory))) {
                String type = nz(o.optString("interaction_type", ""));
                String label = "repair".equals(type) ? "\uD83D\uDD27 报事报修"
                        : "evaluation".equals(type) ? "\u2B50 评价"
                        : "vote".equals(type) ? "\uD83D\uDDF3\uFE0F 投票"
                        : "notice".equals(type) ? "\uD83D\uDCE2 通知" : "服务";
                String title = nz(o.optString("interaction_title", ""));
                String content = nz(o.optString("interaction_content", ""));
                String status = nz(o.optString("status", "pending"));
                if (TextUtils.isEmpty(title)) title = truncateText(content, 20);
                items.add(buildHistoryItem(CATEGORY_SERVICE, "\uD83D\uDCAC", label + " · " + title,
                        truncateText(content, 50), status, statusLabel(status),
                        o.optLong("created_at"), o.optString("interaction_at", "")));
            }
            for (JSONObject o : toObjectList(listRecordsForFamily(CATEGORY_PREFERENCE, familyLocalId, perCategory))) {
                String prefCategory = nz(o.optString("preference_category", ""));
                String icon = "property".equals(prefCategory) ? "\uD83C\uDFD8\uFE0F"
                        : "activity".equals(prefCategory) ? "\uD83C\uDF89"
                        : "shopping".equals(prefCategory) ? "\uD83D\uDED2" : "\u2764\uFE0F";
                items.add(buildHistoryItem(CATEGORY_PREFERENCE, icon,
                        "生活偏好 · " + nz(o.optString("preference_value", "")),
                        truncateText(nz(o.optString("preference_detail", "")), 50), "done", "已记录",
                        o.optLong("created_at"), ""));
            }
            for (JSONObject o : toObjectList(listRecordsForFamily(CATEGORY_IOT, familyLocalId, perCategory))) {
                String deviceCategory = nz(o.optString("device_category", ""));
                String icon = "energy".equals(deviceCategory) ? "\u26A1"
                        : "smart".equals(deviceCategory) ? "\uD83C\uDFE0"
                        : "charging".equals(deviceCategory) ? "\uD83D\uDD0B" : "\uD83D\uDCE1";
                // alarm_flag is compared with "1", which toDbValue produces for boolean true and
                // integer 1. Such rows show as pending with a warning suffix.
                boolean alarm = "1".equals(nz(o.optString("alarm_flag", "0")));
                String title = "物联上报 · " + nz(o.optString("device_name", ""));
                String content = nz(o.optString("data_value", "")) + " " + nz(o.optString("data_unit", ""))
                        + (alarm ? " · \u26A0 告警" : "");
                items.add(buildHistoryItem(CATEGORY_IOT, icon, title, content, alarm ? "pending" : "done",
                        alarm ? "需处理" : "正常", o.optLong("created_at"), ""));
            }
            for (JSONObject o : toObjectList(listRecordsForFamily(CATEGORY_HEALTH, familyLocalId, perCategory))) {
                String careType = nz(o.optString("care_type", ""));
                String icon = "care".equals(careType) ? "\uD83E\uDDD3"
                        : "volunteer".equals(careType) ? "\u2764\uFE0F"
                        : "monitor".equals(careType) ? "\uD83D\uDCCA" : "\uD83C\uDFE5";
                // Monitor records show item and value; other care types show the first 50
                // characters of service_demand. The title masks the person name down to its first
                // character.
                String content = "monitor".equals(careType)
                        ? nz(o.optString("monitor_item", "")) + ": " + nz(o.optString("monitor_value", ""))
                        : truncateText(nz(o.optString("service_demand", "")), 50);
                String status = nz(o.optString("service_status", "pending"));
                items.add(buildHistoryItem(CATEGORY_HEALTH, icon,
                        "健康养老 · " + maskAllButFirst(nz(o.optString("person_name", ""))), content, status,
                        statusLabel(status), o.optLong("created_at"), ""));
            }
            for (JSONObject o : toObjectList(listRecordsForFamily(CATEGORY_ACCESS, familyLocalId, perCategory))) {
                // Alarm rows use alarm_content, or alarm_type when the content is empty, together
                // with alarm_location. Other rows show the stored masked name, or 匿名 when it is
                // empty, together with access_location.
                boolean alarm = "alarm".equals(nz(o.optString("access_type", "door")));
                String maskedName = nz(o.optString("person_name_masked", ""));
                String icon = alarm ? "\u26A0" : "\uD83D\uDEAA";
                String title;
                if (alarm) {
                    title = "安防告警 · " + nz(TextUtils.isEmpty(nz(o.optString("alarm_content", "")))
                            ? o.optString("alarm_type", "") : o.optString("alarm_content", ""));
                } else {
                    if (TextUtils.isEmpty(maskedName)) maskedName = "匿名";
                    title = "通行记录 · " + maskedName;
                }
                items.add(buildHistoryItem(CATEGORY_ACCESS, icon, title,
                        alarm ? nz(o.optString("alarm_location", "")) : nz(o.optString("access_location", "")),
                        alarm ? "pending" : "done",
                        alarm ? "告警 " + nz(o.optString("alarm_level", "")) : "已脱敏",
                        o.optLong("created_at"), ""));
            }
            // Sorted newest first by the helper key _ts, which holds created_at. Ties keep their
            // insertion order because Collections.sort is stable.
            Collections.sort(items, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject left, JSONObject right) {
                    return Long.compare(right.optLong("_ts", 0L), left.optLong("_ts", 0L));
                }
            });
            JSONArray arr = new JSONArray();
            // A non-positive limit caps the output at 200. _ts is removed from each kept item, so
            // callers see only the display fields.
            int max = limit <= 0 ? 200 : limit;
            for (int i = 0; i < items.size() && i < max; i++) {
                JSONObject item = items.get(i);
                item.remove("_ts");
                arr.put(item);
            }
            return arr;
        } catch (Throwable t) {
            Log.e(TAG, "queryHistory 失败: " + t, t);
            return new JSONArray();
        }
    }

    // ------------------------------ 细节：字段映射 ----------------------------------

    private JSONObject recordRowToJson(String category, Cursor c) {
        // Business columns are copied as strings, with NULL turned into an empty string, so every
        // column key is present. If a column lookup throws, the partly filled object is still
        // returned.
        JSONObject o = new JSONObject();
        try {
            o.put("local_id", c.getLong(c.getColumnIndexOrThrow(COL_ID)));
            o.put("family_local_id", c.getLong(c.getColumnIndexOrThrow(COL_FAMILY_LOCAL_ID)));
            o.put("remote_id", c.getLong(c.getColumnIndexOrThrow(COL_REMOTE_ID)));
            o.put("sync_state", c.getInt(c.getColumnIndexOrThrow(COL_SYNC_STATE)));
            o.put("created_at", c.getLong(c.getColumnIndexOrThrow(COL_CREATED_AT)));
            o.put("created_at_text", formatTime(c.getLong(c.getColumnIndexOrThrow(COL_CREATED_AT))));
            o.put("category", category);
            String[] cols = columnsOf(category);
            if (cols != null) {
                for (String alias : cols) {
                    o.put(alias, nz(c.getString(c.getColumnIndexOrThrow(alias))));
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, "recordRowToJson 失败: " + t);
        }
        return o;
    }

    private JSONObject familyRowToJson(Cursor c, boolean withMasked) {
        JSONObject o = new JSONObject();
        try {
            o.put("local_id", c.getLong(c.getColumnIndexOrThrow(COL_ID)));
            // id is filled from remote_id rather than from the local primary key, which goes to
            // local_id, so a family not yet synced has id 0. Both masked fields apply
            // maskPersonName to family_name.
            o.put("id", c.getLong(c.getColumnIndexOrThrow(COL_REMOTE_ID)));
            o.put("remote_id", c.getLong(c.getColumnIndexOrThrow(COL_REMOTE_ID)));
            o.put("sync_state", c.getInt(c.getColumnIndexOrThrow(COL_SYNC_STATE)));
            o.put("created_at", c.getLong(c.getColumnIndexOrThrow(COL_CREATED_AT)));
            for (String alias : FAMILY_COLUMNS) {
                o.put(alias, nz(c.getString(c.getColumnIndexOrThrow(alias))));
            }
            o.put("family_name_masked", maskPersonName(nz(o.optString("family_name", ""))));
            o.put("display_name", maskPersonName(nz(o.optString("family_name", ""))));
        } catch (Throwable t) {
            Log.w(TAG, "familyRowToJson 失败: " + t);
        }
        return o;
    }

    private JSONObject areaRowToJson(Cursor c) {
        JSONObject o = new JSONObject();
        try {
            // As with families, id carries the remote id. The numeric cache columns are read as
            // ints.
            long remoteId = c.getLong(c.getColumnIndexOrThrow(COL_REMOTE_ID));
            o.put("local_id", c.getLong(c.getColumnIndexOrThrow(COL_ID)));
            o.put("id", remoteId);
            o.put("remote_id", remoteId);
            o.put("area_code", nz(c.getString(c.getColumnIndexOrThrow("area_code"))));
            o.put("area_name", nz(c.getString(c.getColumnIndexOrThrow("area_name"))));
            o.put("province", nz(c.getString(c.getColumnIndexOrThrow("province"))));
            o.put("city", nz(c.getString(c.getColumnIndexOrThrow("city"))));
            o.put("district", nz(c.getString(c.getColumnIndexOrThrow("district"))));
            o.put("address", nz(c.getString(c.getColumnIndexOrThrow("address"))));
            o.put("property_company", nz(c.getString(c.getColumnIndexOrThrow("property_company"))));
            o.put("total_buildings", c.getInt(c.getColumnIndexOrThrow("total_buildings")));
            o.put("total_households", c.getInt(c.getColumnIndexOrThrow("total_households")));
            o.put("building_cnt", c.getInt(c.getColumnIndexOrThrow("building_cnt")));
        } catch (Throwable t) {
            Log.w(TAG, "areaRowToJson 失败: " + t);
        }
        return o;
    }

    private JSONObject buildingRowToJson(Cursor c) {
        JSONObject o = new JSONObject();
        try {
            long remoteId = c.getLong(c.getColumnIndexOrThrow(COL_REMOTE_ID));
            o.put("local_id", c.getLong(c.getColumnIndexOrThrow(COL_ID)));
            o.put("id", remoteId);
            o.put("remote_id", remoteId);
            // area_id is the parent area's remote id, as stored in area_remote_id.
            o.put("area_id", c.getLong(c.getColumnIndexOrThrow("area_remote_id")));
            o.put("building_code", nz(c.getString(c.getColumnIndexOrThrow("building_code"))));
            o.put("building_name", nz(c.getString(c.getColumnIndexOrThrow("building_name"))));
            o.put("floor_count", c.getInt(c.getColumnIndexOrThrow("floor_count")));
            o.put("unit_count", c.getInt(c.getColumnIndexOrThrow("unit_count")));
            o.put("rooms_per_unit", c.getInt(c.getColumnIndexOrThrow("rooms_per_unit")));
            o.put("total_rooms", c.getInt(c.getColumnIndexOrThrow("total_rooms")));
            o.put("room_number_rule", nz(c.getString(c.getColumnIndexOrThrow("room_number_rule"))));
            o.put("sort_order", c.getInt(c.getColumnIndexOrThrow("sort_order")));
        } catch (Throwable t) {
            Log.w(TAG, "buildingRowToJson 失败: " + t);
        }
        return o;
    }

    /**
     * Delegates to queryRecords, so history also excludes deleted rows and treats a non-positive
     * family id as all families.
     */
    private JSONArray listRecordsForFamily(String category, long familyLocalId, int limit) {
        return queryRecords(category, familyLocalId, limit);
    }

    /**
     * Entries that are not JSON objects are skipped.
     */
    private List<JSONObject> toObjectList(JSONArray arr) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) list.add(o);
        }
        return list;
    }

    /**
     * Null text fields become empty strings. time prefers the supplied timeText and otherwise
     * formats ts, which gives an empty string for a 0 timestamp. _ts carries ts for the sort in
     * queryHistory.
     */
    private JSONObject buildHistoryItem(String cat, String icon, String title, String content,
                                        String status, String statusText, long ts, String timeText) {
        JSONObject item = new JSONObject();
        try {
            item.put("cat", cat);
            item.put("icon", icon);
            item.put("title", title == null ? "" : title);
            item.put("content", content == null ? "" : content);
            item.put("status", status == null ? "" : status);
            item.put("status_text", statusText == null ? "" : statusText);
            item.put("time", TextUtils.isEmpty(timeText) ? formatTime(ts) : timeText);
            item.put("_ts", ts);
        } catch (Throwable ignored) {
        }
        return item;
    }

    /** JSON 值转为入库字符串：布尔为 1/0，整数值浮点去掉小数，null/空串为 null */
    private static String toDbValue(Object v) {
        // Examples: true gives "1", 42L gives "42", 3.0 gives "3", 2.5 gives "2.5", and an empty
        // string gives NULL. Any other object, such as a nested JSONObject or JSONArray, is stored
        // as its String.valueOf text.
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof Boolean) return ((Boolean) v) ? "1" : "0";
        if (v instanceof Integer || v instanceof Long) return String.valueOf(v);
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.floor(d) && !Double.isInfinite(d)) return String.valueOf((long) d);
            return String.valueOf(d);
        }
        String s = String.valueOf(v);
        return s.isEmpty() ? null : s;
    }

    /**
     * Surrounding whitespace is trimmed before parsing, and any parse failure returns def.
     */
    private static long parseLongOr(String s, long def) {
        if (s == null || s.isEmpty()) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (Throwable t) {
            return def;
        }
    }

    /**
     * Accepts null for a cursor that was never opened, and swallows close errors so the finally
     * blocks that call it cannot replace a method's result.
     */
    private static void closeCursor(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Used by the area and building savers so that an error while ending the transaction does not
     * escape their finally blocks.
     */
    private static void endTransactionQuietly(SQLiteDatabase db) {
        try {
            db.endTransaction();
        } catch (Throwable ignored) {
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Counts all rows with no state filter; any error yields 0.
     */
    private int countTable(String table) {
        Cursor c = null;
        try {
            c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Throwable t) {
            return 0;
        } finally {
            closeCursor(c);
        }
    }

    // ------------------------------ 分类 / 文本 ----------------------------------

    /** 分类 → 表名；不支持的分类返回 null */
    public static String tableOf(String category) {
        if (category == null) return null;
        // Matching is exact and case-sensitive, so IOT returns null.
        switch (category) {
            case CATEGORY_PREFERENCE:
                return TABLE_PREFERENCE;
            case CATEGORY_ACCESS:
                return TABLE_ACCESS;
            case CATEGORY_FAMILY:
                return TABLE_FAMILY;
            case CATEGORY_HEALTH:
                return TABLE_HEALTH;
            case CATEGORY_IOT:
                return TABLE_IOT;
            case CATEGORY_SERVICE:
                return TABLE_SERVICE;
            default:
                return null;
        }
    }

    /** 分类 → 业务列；不支持的分类返回 null */
    public static String[] columnsOf(String category) {
        if (category == null) return null;
        switch (category) {
            case CATEGORY_PREFERENCE:
                return PREFERENCE_COLUMNS;
            case CATEGORY_ACCESS:
                return ACCESS_COLUMNS;
            case CATEGORY_FAMILY:
                return FAMILY_COLUMNS;
            case CATEGORY_HEALTH:
                return HEALTH_COLUMNS;
            case CATEGORY_IOT:
                return IOT_COLUMNS;
            case CATEGORY_SERVICE:
                return SERVICE_COLUMNS;
            default:
                return null;
        }
    }

    /** 超过 max 个字符时截断并补 "…" */
    private static String truncateText(String s, int max) {
        // Length is counted in UTF-16 chars. With max 20, a 25-char string becomes its first 20
        // chars plus …, while a string of exactly 20 chars is returned unchanged.
        String v = nz(s);
        if (v.length() > max) return v.substring(0, max) + "…";
        return v;
    }

    /**
     * Maps the four known workflow states to display text. Unknown values pass through unchanged,
     * and null gives an empty string.
     */
    private static String statusLabel(String s) {
        if (s == null) return "";
        switch (s) {
            case "pending":
                return "待处理";
            case "processing":
                return "处理中";
            case "done":
                return "已完成";
            case "cancelled":
                return "已取消";
            default:
                return s;
        }
    }

    /** 保留首字，其余字符（按码点）替换为 * */
    public static String maskAllButFirst(String s) {
        // Works in code points, so a first character outside the BMP is kept whole and each
        // remaining code point becomes one asterisk. 张三丰 gives 张**, a one-character name is
        // returned as is, and whitespace-only input gives an empty string.
        String v = nz(s).trim();
        if (v.isEmpty()) return "";
        int len = v.codePointCount(0, v.length());
        if (len <= 1) return v;
        int idx = v.offsetByCodePoints(0, 1);
        StringBuilder sb = new StringBuilder(v.substring(0, idx));
        for (int i = 1; i < len; i++) sb.append('*');
        return sb.toString();
    }

    /** 分类中文名；未知分类返回空串 */
    public static String categoryLabel(String cat) {
        if (cat == null) return "";
        switch (cat) {
            case CATEGORY_PREFERENCE:
                return "生活偏好数据";
            case CATEGORY_ACCESS:
                return "通行与安防数据";
            case CATEGORY_FAMILY:
                return "家庭基础信息";
            case CATEGORY_HEALTH:
                return "健康养老数据";
            case CATEGORY_IOT:
                return "家庭物联数据";
            case CATEGORY_SERVICE:
                return "服务交互数据";
            default:
                return "";
        }
    }

    /** 脱敏展示 —— 先拆出称谓后缀，名字部分仅保留首字，其余替换为 * */
    public static String maskPersonName(String name) {
        // Longer titles are checked first so that 之家 wins over 家: 李四之家 gives 李*之家, not 李**家. 王先生
        // keeps its one-character stem and stays 王先生. A name that is only a title, such as 先生,
        // fails the length test and is masked as a whole, giving 先*.
        String n = nz(name).trim();
        if (n.isEmpty()) return "";
        String[] longTitles = new String[]{"先生", "女士", "太太", "阿姨", "叔叔", "爷爷", "奶奶", "之家"};
        for (String t : longTitles) {
            if (n.length() > t.length() && n.endsWith(t)) return maskAllButFirst(n.substring(0, n.length() - t.length())) + t;
        }
        String[] shortTitles = new String[]{"家", "哥", "姐", "伯", "母", "父", "兄", "妹"};
        for (String t : shortTitles) {
            if (n.length() > 1 && n.endsWith(t)) return maskAllButFirst(n.substring(0, n.length() - 1)) + t;
        }
        return maskAllButFirst(n);
    }

    // ==================================================================
    //                          社区区域 / 楼栋 缓存
    // ==================================================================

    /** 按 remote_id 找到本地行并更新；找不到或失败返回 0 */
    private int upsertByRemote(String table, String remoteCol, long remoteId, ContentValues cv) {
        // Only updates. It returns the number of rows changed, so 0 tells the callers to insert
        // instead. The lookup cursor is closed before the update runs.
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor c = db.query(table, new String[]{COL_ID}, remoteCol + " = ?",
                    new String[]{String.valueOf(remoteId)}, null, null, null, "1");
            long localId;
            try {
                localId = c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                closeCursor(c);
            }
            if (localId <= 0) return 0;
            return db.update(table, cv, COL_ID + " = ?", new String[]{String.valueOf(localId)});
        } catch (Throwable t) {
            Log.w(TAG, "upsertByRemote 失败 " + table + ": " + t);
            return 0;
        }
    }

    /**
     * isArea picks which row mapper to use, and only the first matching row is read.
     */
    private JSONObject queryOne(String table, String where, String[] args, boolean isArea) {
        Cursor c = null;
        try {
            c = getReadableDatabase().query(table, null, where, args, null, null, null, "1");
            if (c.moveToFirst()) return isArea ? areaRowToJson(c) : buildingRowToJson(c);
        } catch (Throwable t) {
            Log.e(TAG, "queryOne(" + table + ") 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return null;
    }

    /** 缓存区域列表（可含 buildings 子数组）；replace 时先清空区域与楼栋。返回写入的区域+楼栋数 */
    public int saveAreas(JSONArray list, boolean replace) {
        // A remote id is read from id, then remote_id, else 0. Entries with a positive id update
        // their cached row when one exists and are inserted otherwise. With replace, buildings and
        // areas are deleted inside the same transaction, so a failure keeps the old cache. The
        // return counts areas plus nested buildings: two areas with three buildings each give 8.
        if (list == null) return 0;
        SQLiteDatabase db = getWritableDatabase();
        int saved = 0;
        try {
            db.beginTransaction();
            if (replace) {
                db.delete(TABLE_BUILDING, null, null);
                db.delete(TABLE_AREA, null, null);
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o == null) continue;
                long remoteId = o.optLong("id", o.optLong("remote_id", 0L));
                ContentValues values = new ContentValues();
                values.put(COL_REMOTE_ID, remoteId);
                values.put("area_code", nz(o.optString("area_code", "")));
                values.put("area_name", nz(o.optString("area_name", "")));
                values.put("province", nz(o.optString("province", "")));
                values.put("city", nz(o.optString("city", "")));
                values.put("district", nz(o.optString("district", "")));
                values.put("address", nz(o.optString("address", "")));
                values.put("property_company", nz(o.optString("property_company", "")));
                values.put("total_buildings", o.optInt("total_buildings", 0));
                values.put("total_households", o.optInt("total_households", 0));
                values.put("building_cnt", o.optInt("building_cnt", 0));
                values.put(COL_UPDATED_AT, now);
                // A second entry with remote id 0 conflicts with the unique remote_id index, so
                // its insert returns -1 and is not counted.
                if (remoteId > 0 && upsertByRemote(TABLE_AREA, COL_REMOTE_ID, remoteId, values) > 0) {
                    saved++;
                } else if (db.insert(TABLE_AREA, null, values) > 0) {
                    saved++;
                }
                JSONArray buildings = o.optJSONArray("buildings");
                if (buildings != null) {
                    // Nested buildings are tied to this area's remote id and merged, since replace
                    // is passed as false here. With replace at the area level, they were already
                    // cleared above.
                    saved += saveBuildingsInternal(db, buildings, remoteId, false);
                }
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            Log.e(TAG, "saveAreas 失败: " + t, t);
            saved = 0;
        } finally {
            endTransactionQuietly(db);
        }
        Log.i(TAG, "saveAreas 缓存 " + saved + " 个住区");
        return saved;
    }

    /** 缓存某区域下的楼栋；replace 时先删除该区域旧楼栋 */
    public int saveBuildings(JSONArray list, long areaRemoteId, boolean replace) {
        if (list == null) return 0;
        SQLiteDatabase db = getWritableDatabase();
        int saved;
        try {
            db.beginTransaction();
            saved = saveBuildingsInternal(db, list, areaRemoteId, replace);
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            Log.e(TAG, "saveBuildings 失败: " + t, t);
            return 0;
        } finally {
            endTransactionQuietly(db);
        }
        return saved;
    }

    private int saveBuildingsInternal(SQLiteDatabase db, JSONArray list, long areaRemoteId, boolean replace) {
        if (list == null) return 0;
        // Deletion runs only for a positive area id, so replace with area 0 keeps existing rows. A
        // failed delete is logged and the new rows are still written.
        if (replace && areaRemoteId > 0) {
            try {
                db.delete(TABLE_BUILDING, "area_remote_id = ?", new String[]{String.valueOf(areaRemoteId)});
            } catch (Throwable t) {
                Log.w(TAG, "清理旧楼栋失败: " + t);
            }
        }
        long now = System.currentTimeMillis();
        int saved = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) continue;
            long remoteId = o.optLong("id", o.optLong("remote_id", 0L));
            // A building's own positive area_id overrides the argument; otherwise the argument is
            // used. unit_count is clamped to at least 1, so 0 is stored as 1.
            long areaId = o.optLong("area_id", areaRemoteId);
            if (areaId <= 0) areaId = areaRemoteId;
            ContentValues values = new ContentValues();
            values.put(COL_REMOTE_ID, remoteId);
            values.put("area_remote_id", areaId);
            values.put("building_code", nz(o.optString("building_code", "")));
            values.put("building_name", nz(o.optString("building_name", "")));
            values.put("floor_count", o.optInt("floor_count", 0));
            values.put("unit_count", Math.max(1, o.optInt("unit_count", 1)));
            values.put("rooms_per_unit", o.optInt("rooms_per_unit", 0));
            values.put("total_rooms", o.optInt("total_rooms", 0));
            values.put("room_number_rule", nz(o.optString("room_number_rule", "")));
            values.put("sort_order", o.optInt("sort_order", 0));
            values.put(COL_UPDATED_AT, now);
            // The || short-circuits, so insert runs only when no row with this positive remote id
            // was updated.
            if ((remoteId > 0 && upsertByRemote(TABLE_BUILDING, COL_REMOTE_ID, remoteId, values) > 0)
                    || db.insert(TABLE_BUILDING, null, values) > 0) {
                saved++;
            }
        }
        return saved;
    }

    /** 按省/市/区及关键字查询区域 */
    public JSONArray queryAreas(String province, String city, String district, String keyword, int limit) {
        JSONArray arr = new JSONArray();
        Cursor c = null;
        try {
            // Starting from 1 = 1 lets each optional filter be appended with AND, and empty or
            // null filters are skipped. The keyword is bound four times, once for each LIKE
            // column. Results are ordered by remote_id and capped at 300 by default.
            StringBuilder where = new StringBuilder("1 = 1");
            List<String> args = new ArrayList<>();
            if (!TextUtils.isEmpty(nz(province))) {
                where.append(" AND province = ?");
                args.add(province);
            }
            if (!TextUtils.isEmpty(nz(city))) {
                where.append(" AND city = ?");
                args.add(city);
            }
            if (!TextUtils.isEmpty(nz(district))) {
                where.append(" AND district = ?");
                args.add(district);
            }
            if (!TextUtils.isEmpty(nz(keyword))) {
                where.append(" AND (area_name LIKE ? OR area_code LIKE ?");
                where.append(" OR address LIKE ? OR property_company LIKE ?)");
                String kw = "%" + keyword + "%";
                args.add(kw);
                args.add(kw);
                args.add(kw);
                args.add(kw);
            }
            c = getReadableDatabase().query(TABLE_AREA, null, where.toString(),
                    args.isEmpty() ? null : args.toArray(new String[0]), null, null, "remote_id ASC",
                    String.valueOf(limit <= 0 ? 300 : limit));
            while (c.moveToNext()) arr.put(areaRowToJson(c));
        } catch (Throwable t) {
            Log.e(TAG, "queryAreas 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    /** 查询某区域下的楼栋 */
    public JSONArray queryBuildings(long areaRemoteId, int limit) {
        JSONArray arr = new JSONArray();
        Cursor c = null;
        try {
            // Ordered by sort_order, then by remote_id among equal sort values. A non-positive
            // limit means 300.
            c = getReadableDatabase().query(TABLE_BUILDING, null, "area_remote_id = ?",
                    new String[]{String.valueOf(areaRemoteId)}, null, null, "sort_order ASC, remote_id ASC",
                    String.valueOf(limit <= 0 ? 300 : limit));
            while (c.moveToNext()) arr.put(buildingRowToJson(c));
        } catch (Throwable t) {
            Log.e(TAG, "queryBuildings 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    public JSONObject getArea(long areaRemoteId) {
        // Matches by remote_id. The id clause is bound to -1, which no row inserted here holds,
        // since AUTOINCREMENT ids are positive.
        return queryOne(TABLE_AREA, "id = ? OR remote_id = ?", new String[]{"-1", String.valueOf(areaRemoteId)}, true);
    }

    public JSONObject getBuilding(long buildingRemoteId) {
        return queryOne(TABLE_BUILDING, "id = ? OR remote_id = ?", new String[]{"-1", String.valueOf(buildingRemoteId)},
                false);
    }

    public int countAreas() {
        return countTable(TABLE_AREA);
    }

    public int countBuildings() {
        return countTable(TABLE_BUILDING);
    }

    /** 按省/市/区分组统计区域数与楼栋数 */
    public JSONArray areaLocations() {
        JSONArray arr = new JSONArray();
        Cursor c = null;
        try {
            // Groups cached areas by province, city and district. area_cnt counts the areas in a
            // group, and bld_cnt sums their stored building_cnt field rather than counting
            // ssc_building rows; COALESCE keeps it 0 when the sum is NULL. Columns are read by
            // position in SELECT order.
            c = getReadableDatabase().rawQuery("SELECT province, city, district, COUNT(*) AS area_cnt, COALESCE(SUM(building_cnt),0) AS bld_cnt FROM ssc_area GROUP BY province, city, district ORDER BY province, city, district",
                    null);
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                o.put("province", nz(c.getString(0)));
                o.put("city", nz(c.getString(1)));
                o.put("district", nz(c.getString(2)));
                o.put("area_count", c.getInt(3));
                o.put("building_cnt", c.getInt(4));
                arr.put(o);
            }
        } catch (Throwable t) {
            Log.e(TAG, "areaLocations 失败: " + t, t);
        } finally {
            closeCursor(c);
        }
        return arr;
    }

    /** 清空区域与楼栋缓存 */
    public void clearAreaCache() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Buildings are deleted before areas, outside any transaction, so a failure after the
            // first delete leaves areas without cached buildings.
            db.delete(TABLE_BUILDING, null, null);
            db.delete(TABLE_AREA, null, null);
        } catch (Throwable t) {
            Log.e(TAG, "clearAreaCache 失败: " + t, t);
        }
    }

}
