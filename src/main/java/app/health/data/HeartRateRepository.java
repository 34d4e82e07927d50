/*
 * Stores health samples in SQLite tables (heart rate, blood oxygen, blood pressure, steps, sleep,
 * hrv, temperature and stress) and reads them back as plain record objects or as JSON. Each insert
 * takes a mac, the measured values and a millisecond timestamp in measured_at, and the Now
 * variants stamp the current clock instead. Readers fetch either the newest N rows or every row
 * inside a half-open [fromMs, toMs) window. The chart builders pass window results through
 * per-minute or per-day aggregators that share one long[] accumulator layout before serialising
 * the buckets. Only the heart-rate inserts write a synced flag, which starts at 0 and is set to 1
 * by markSynced after getUnsyncedHeartRates hands the rows out.
 */
package app.health.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康数据持久化仓库
 * 提供插入、查询、标记已同步等操作
 */
public class HeartRateRepository {

    /**
     * Log tag shared by every warning and error written by the chart, bucket and query-failure
     * paths below.
     */
    private static final String TAG = "HeartRateRepository";

    // 查询的默认条数上限
    private static final int DEFAULT_LIMIT = 500;

    /**
     * The one helper this repository owns. Every method asks it for a readable or writable
     * database on each call rather than keeping a SQLiteDatabase in a field.
     */
    private final HealthDatabaseHelper dbHelper;

    public HeartRateRepository(Context context) {
        // Uses the application context, so the helper keeps no reference to whatever short-lived
        // component the caller passed in.
        dbHelper = new HealthDatabaseHelper(context.getApplicationContext());
    }

    // ================ 心率 ================

    /**
     * 插入一条心率记录
     * @param mac 设备 MAC
     * @param heartRate 心率值
     * @param measuredAt 测量时间戳（毫秒）
     * @return 插入行 ID，失败返回 -1
     */
    public long insertHeartRate(String mac, int heartRate, long measuredAt) {
        // Writes synced as 0 so the row appears in getUnsyncedHeartRates until markSynced flips
        // it. The result is SQLiteDatabase.insert's new row id, or -1 when the insert fails.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("heart_rate", heartRate);
        values.put("measured_at", measuredAt);
        values.put("synced", 0);
        return db.insert("heart_rate", null, values);
    }

    /** 插入心率（使用当前时间） */
    public long insertHeartRateNow(String mac, int heartRate) {
        // Delegates with System.currentTimeMillis(). Two calls in the same millisecond therefore
        // get equal measured_at values, and this path does no duplicate check, so both rows are
        // kept.
        return insertHeartRate(mac, heartRate, System.currentTimeMillis());
    }

    /**
     * 仅当 (mac, measuredAt) 不存在时才插入，避免重复写入。
     * 返回插入行 id（已存在则返回已有行 id）。
     */
    public long insertHeartRateIfAbsent(String mac, int heartRate, long measuredAt) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Looks for an existing row with the same mac and measured_at, selecting only id and
        // limiting to 1 row. Query arguments are strings, so a null mac is bound as an empty
        // string for this lookup.
        Cursor c = db.query(
                "heart_rate",
                new String[]{"id"},
                "mac = ? AND measured_at = ?",
                new String[]{mac == null ? "" : mac, String.valueOf(measuredAt)},
                null, null, null, "1");
        try {
            // Returning here gives back the existing id and skips the insert. The finally block
            // still closes the cursor before the method exits.
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        // Reached only when the lookup found nothing. It uses the same column set as
        // insertHeartRate, including synced = 0, so the new row joins the unsynced queue.
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("heart_rate", heartRate);
        values.put("measured_at", measuredAt);
        values.put("synced", 0);
        return db.insert("heart_rate", null, values);
    }

    /** 标记已同步 */
    public void markSynced(List<Long> ids) {
        // A null or empty list returns before any database is opened.
        if (ids == null || ids.isEmpty()) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 用 IN 语句批量更新
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas; for example, [3, 7, 9] becomes "3,7,9" and the statement
        // reads WHERE id IN (3,7,9). Ids with no matching row are simply matched by nothing.
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append(ids.get(i));
        }
        // execSQL returns nothing, so the caller gets no count of how many rows were actually
        // updated.
        db.execSQL("UPDATE heart_rate SET synced = 1 WHERE id IN (" + sb + ")");
    }

    /** 查询最近 N 条心率（默认 500） */
    public List<HeartRateRecord> getRecentHeartRates(int limit) {
        // A zero or negative limit falls back to DEFAULT_LIMIT (500) instead of returning an empty
        // list.
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<HeartRateRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null column list selects every column, which readHeartRate needs. DESC order with the
        // limit keeps the newest rows: limit 2 over timestamps 100, 200 and 300 returns 300, then
        // 200.
        Cursor cursor = db.query(
                "heart_rate",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        // try/finally closes the cursor even when readHeartRate throws because a column is
        // missing.
        try {
            while (cursor.moveToNext()) {
                result.add(readHeartRate(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 查询指定 [fromMs, toMs) 区间内所有心率，按时间升序返回。
     * 用于 chart 接口的 bucket 聚合。
     */
    public List<HeartRateRecord> getHeartRatesBetween(long fromMs, long toMs, int hardLimit) {
        // A non-positive hardLimit becomes 5000, the same cap the chart builders pass explicitly.
        if (hardLimit <= 0) hardLimit = 5000;
        List<HeartRateRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The lower bound is inclusive and the upper exclusive, so adjacent windows such as [0,
        // 60000) and [60000, 120000) never share a sample. Because the order is ascending, a
        // window holding more than hardLimit rows loses its newest rows, not its oldest.
        Cursor cursor = db.query(
                "heart_rate",
                null,
                "measured_at >= ? AND measured_at < ?",
                new String[]{String.valueOf(fromMs), String.valueOf(toMs)},
                null, null,
                "measured_at ASC",
                String.valueOf(hardLimit));
        try {
            while (cursor.moveToNext()) {
                result.add(readHeartRate(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 查询未同步的心率记录 */
    public List<HeartRateRecord> getUnsyncedHeartRates(int limit) {
        // The same default of 500 applies when limit is zero or negative.
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<HeartRateRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Returns the oldest unsynced rows first. A caller that sends a batch and then passes its
        // ids to markSynced therefore works through the backlog in time order, and rows whose
        // synced is not 0 never come back.
        Cursor cursor = db.query(
                "heart_rate",
                null,
                "synced = 0",
                null, null, null,
                "measured_at ASC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                result.add(readHeartRate(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 统计未同步心率数量 */
    public int countUnsyncedHeartRates() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // COUNT(*) without GROUP BY yields exactly one row, so the trailing return 0 is reached
        // only if the cursor unexpectedly has no row.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM heart_rate WHERE synced = 0",
                null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    // ================ 血氧 ================

    /** 插入一条血氧记录 */
    public long insertBloodOxygen(String mac, int spo2, long measuredAt) {
        // No synced value is written here. markSynced and the unsynced queries touch only
        // heart_rate, so blood-oxygen rows play no part in that queue.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("spo2", spo2);
        values.put("measured_at", measuredAt);
        return db.insert("blood_oxygen_record", null, values);
    }

    /** 插入血氧（使用当前时间） */
    public long insertBloodOxygenNow(String mac, int spo2) {
        return insertBloodOxygen(mac, spo2, System.currentTimeMillis());
    }

    /** 仅当 (mac, measuredAt) 不存在时才插入（已存在则返回已有行 id） */
    public long insertBloodOxygenIfAbsent(String mac, int spo2, long measuredAt) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Same existence check as insertHeartRateIfAbsent, but against blood_oxygen_record: match
        // on mac and measured_at, return the existing id, otherwise fall through to the insert.
        Cursor c = db.query(
                "blood_oxygen_record",
                new String[]{"id"},
                "mac = ? AND measured_at = ?",
                new String[]{mac == null ? "" : mac, String.valueOf(measuredAt)},
                null, null, null, "1");
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("spo2", spo2);
        values.put("measured_at", measuredAt);
        return db.insert("blood_oxygen_record", null, values);
    }

    /** 查询指定 [fromMs, toMs) 区间内所有血氧，按时间升序（用于 chart 聚合） */
    public List<BloodOxygenRecord> getBloodOxygenBetween(long fromMs, long toMs, int hardLimit) {
        if (hardLimit <= 0) hardLimit = 5000;
        List<BloodOxygenRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Half-open window with ascending order, like getHeartRatesBetween. Columns are read by
        // name through getColumnIndexOrThrow, so a renamed column raises IllegalArgumentException
        // instead of silently reading the wrong index.
        Cursor cursor = db.query(
                "blood_oxygen_record",
                null,
                "measured_at >= ? AND measured_at < ?",
                new String[]{String.valueOf(fromMs), String.valueOf(toMs)},
                null, null,
                "measured_at ASC",
                String.valueOf(hardLimit));
        try {
            while (cursor.moveToNext()) {
                BloodOxygenRecord r = new BloodOxygenRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.spo2 = cursor.getInt(cursor.getColumnIndexOrThrow("spo2"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 查询最近 N 条血氧 */
    public List<BloodOxygenRecord> getRecentBloodOxygen(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<BloodOxygenRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest first, with the limit already defaulted to 500 when zero or negative.
        Cursor cursor = db.query(
                "blood_oxygen_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                BloodOxygenRecord r = new BloodOxygenRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.spo2 = cursor.getInt(cursor.getColumnIndexOrThrow("spo2"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 血氧数量 */
    public int countBloodOxygen() {
        // Delegates to countRows, which counts every row in the table with no filter.
        return countRows("blood_oxygen_record");
    }

    // ================ 血压 ================

    /** 插入一条血压记录 */
    public long insertBloodPressure(String mac, int sbp, int dbp, long measuredAt) {
        // Stores sbp and dbp exactly as given. The positive-value and sbp-not-below-dbp checks
        // happen only later, in bpMinuteBuckets, when charting.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("sbp", sbp);
        values.put("dbp", dbp);
        values.put("measured_at", measuredAt);
        return db.insert("blood_pressure_record", null, values);
    }

    /** 插入血压（使用当前时间） */
    public long insertBloodPressureNow(String mac, int sbp, int dbp) {
        return insertBloodPressure(mac, sbp, dbp, System.currentTimeMillis());
    }

    /** 查询最近 N 条血压 */
    public List<BloodPressureRecord> getRecentBloodPressure(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<BloodPressureRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest-first read of every column, mapped field by field into BloodPressureRecord below.
        Cursor cursor = db.query(
                "blood_pressure_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                BloodPressureRecord r = new BloodPressureRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.sbp = cursor.getInt(cursor.getColumnIndexOrThrow("sbp"));
                r.dbp = cursor.getInt(cursor.getColumnIndexOrThrow("dbp"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 查询 [fromMs, toMs) 区间内所有血压，按时间升序（用于 chart 聚合） */
    public List<BloodPressureRecord> getBloodPressureBetween(long fromMs, long toMs, int hardLimit) {
        if (hardLimit <= 0) hardLimit = 5000;
        List<BloodPressureRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Same [fromMs, toMs) ascending window and hardLimit truncation as the other *Between
        // readers.
        Cursor cursor = db.query(
                "blood_pressure_record",
                null,
                "measured_at >= ? AND measured_at < ?",
                new String[]{String.valueOf(fromMs), String.valueOf(toMs)},
                null, null,
                "measured_at ASC",
                String.valueOf(hardLimit));
        try {
            while (cursor.moveToNext()) {
                BloodPressureRecord r = new BloodPressureRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.sbp = cursor.getInt(cursor.getColumnIndexOrThrow("sbp"));
                r.dbp = cursor.getInt(cursor.getColumnIndexOrThrow("dbp"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 血压数量 */
    public int countBloodPressure() {
        return countRows("blood_pressure_record");
    }

    // ================ 步数 ================

    /** 插入一条步数记录 */
    public long insertSteps(String mac, int steps, int calories, int distance, long measuredAt) {
        // Each call adds a new row. Unlike the IfAbsent methods there is no lookup first, so
        // repeated calls with the same mac and timestamp create duplicates.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("steps", steps);
        values.put("calories", calories);
        values.put("distance", distance);
        values.put("measured_at", measuredAt);
        return db.insert("step_record", null, values);
    }

    /** 插入步数（使用当前时间） */
    public long insertStepsNow(String mac, int steps, int calories, int distance) {
        return insertSteps(mac, steps, calories, distance, System.currentTimeMillis());
    }

    /** 查询最近 N 条步数 */
    public List<StepRecord> getRecentSteps(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<StepRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest-first step rows, including calories and distance.
        Cursor cursor = db.query(
                "step_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                StepRecord r = new StepRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.steps = cursor.getInt(cursor.getColumnIndexOrThrow("steps"));
                r.calories = cursor.getInt(cursor.getColumnIndexOrThrow("calories"));
                r.distance = cursor.getInt(cursor.getColumnIndexOrThrow("distance"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
    /** 步数数量 */
    public int countSteps() {
        // Counts all step rows regardless of mac.
        return countRows("step_record");
    }

    // ================ 睡眠 ================

    /** 插入一条睡眠记录 */
    public long insertSleep(String mac, int totalTime, int restfulTime, int lightTime, int soberTime, int remTime, long measuredAt) {
        // Stores the five duration fields as given, with no check that the parts relate to
        // totalTime.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("total_time", totalTime);
        values.put("restful_time", restfulTime);
        values.put("light_time", lightTime);
        values.put("sober_time", soberTime);
        values.put("rem_time", remTime);
        values.put("measured_at", measuredAt);
        return db.insert("sleep_record", null, values);
    }

    /** 插入睡眠（使用当前时间） */
    public long insertSleepNow(String mac, int totalTime, int restfulTime, int lightTime, int soberTime, int remTime) {
        return insertSleep(mac, totalTime, restfulTime, lightTime, soberTime, remTime, System.currentTimeMillis());
    }

    /** 查询最近 N 条睡眠 */
    public List<SleepRecord> getRecentSleep(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<SleepRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest-first sleep rows. buildSummaryJson caps this limit at 30 before calling.
        Cursor cursor = db.query(
                "sleep_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                SleepRecord r = new SleepRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.totalTime = cursor.getInt(cursor.getColumnIndexOrThrow("total_time"));
                r.restfulTime = cursor.getInt(cursor.getColumnIndexOrThrow("restful_time"));
                r.lightTime = cursor.getInt(cursor.getColumnIndexOrThrow("light_time"));
                r.soberTime = cursor.getInt(cursor.getColumnIndexOrThrow("sober_time"));
                r.remTime = cursor.getInt(cursor.getColumnIndexOrThrow("rem_time"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 睡眠数量 */
    public int countSleep() {
        return countRows("sleep_record");
    }

    // ================ HRV ================

    /** 插入一条 HRV 记录 */
    public long insertHrv(String mac, int hrv, long measuredAt) {
        // Plain insert with no duplicate check and no synced flag.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("hrv", hrv);
        values.put("measured_at", measuredAt);
        return db.insert("hrv_record", null, values);
    }

    /** 插入 HRV（使用当前时间） */
    public long insertHrvNow(String mac, int hrv) {
        return insertHrv(mac, hrv, System.currentTimeMillis());
    }

    /** 查询最近 N 条 HRV */
    public List<HrvRecord> getRecentHrv(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<HrvRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest-first hrv rows mapped into HrvRecord.
        Cursor cursor = db.query(
                "hrv_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                HrvRecord r = new HrvRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.hrv = cursor.getInt(cursor.getColumnIndexOrThrow("hrv"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** HRV 数量 */
    public int countHrv() {
        return countRows("hrv_record");
    }

    // ================ 体温 ================

    /** 插入一条体温记录 */
    public long insertTemperature(String mac, float temperature, long measuredAt) {
        // ContentValues stores the float as given, and getRecentTemperature reads it back with
        // getFloat.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("temperature", temperature);
        values.put("measured_at", measuredAt);
        return db.insert("temperature_record", null, values);
    }

    /** 插入体温（使用当前时间） */
    public long insertTemperatureNow(String mac, float temperature) {
        return insertTemperature(mac, temperature, System.currentTimeMillis());
    }

    /** 查询最近 N 条体温 */
    public List<TemperatureRecord> getRecentTemperature(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<TemperatureRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "temperature_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                TemperatureRecord r = new TemperatureRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                // getFloat matches the float field of TemperatureRecord.
                r.temperature = cursor.getFloat(cursor.getColumnIndexOrThrow("temperature"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 体温数量 */
    public int countTemperature() {
        return countRows("temperature_record");
    }

    // ================ 压力 ================

    /** 插入一条压力记录 */
    public long insertStress(String mac, int stress, long measuredAt) {
        // Plain insert; the 0..100 range filter for stress is applied only by stressMinuteBuckets.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        values.put("stress", stress);
        values.put("measured_at", measuredAt);
        return db.insert("stress_record", null, values);
    }

    /** 插入压力（使用当前时间） */
    public long insertStressNow(String mac, int stress) {
        return insertStress(mac, stress, System.currentTimeMillis());
    }

    /** 查询最近 N 条压力 */
    public List<StressRecord> getRecentStress(int limit) {
        if (limit <= 0) limit = DEFAULT_LIMIT;
        List<StressRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Newest-first stress rows, feeding buildExportJson and buildSummaryJson.
        Cursor cursor = db.query(
                "stress_record",
                null, null, null, null, null,
                "measured_at DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                StressRecord r = new StressRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.stress = cursor.getInt(cursor.getColumnIndexOrThrow("stress"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 查询 [fromMs, toMs) 区间内所有压力，按时间升序（用于 chart 聚合） */
    public List<StressRecord> getStressBetween(long fromMs, long toMs, int hardLimit) {
        if (hardLimit <= 0) hardLimit = 5000;
        List<StressRecord> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ascending window read that feeds stressChartJson, capped by hardLimit (5000 when
        // non-positive).
        Cursor cursor = db.query(
                "stress_record",
                null,
                "measured_at >= ? AND measured_at < ?",
                new String[]{String.valueOf(fromMs), String.valueOf(toMs)},
                null, null,
                "measured_at ASC",
                String.valueOf(hardLimit));
        try {
            while (cursor.moveToNext()) {
                StressRecord r = new StressRecord();
                r.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                r.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
                r.stress = cursor.getInt(cursor.getColumnIndexOrThrow("stress"));
                r.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
                result.add(r);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** 压力数量 */
    public int countStress() {
        return countRows("stress_record");
    }

    // ================ 通用 ================

    /** 统计心率总数 */
    public int countHeartRate() {
        // Counts every heart-rate row whether synced or not, unlike countUnsyncedHeartRates.
        return countRows("heart_rate");
    }

    /**
     * Shared by the count* methods. The table name is spliced into the SQL text because SQLite
     * cannot bind a table name as a parameter, and an empty cursor falls back to 0.
     */
    private int countRows(String table) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /** 清空指定表 */
    public int clearTable(String table) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row of the table. The result is the number of rows
        // removed.
        return db.delete(table, null, null);
    }

    /**
     * 删除指定表中早于 cutoffMs 的旧数据。
     * @return 被删除的行数
     */
    public int deleteTableBefore(String table, long cutoffMs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The comparison is strict, so with cutoffMs 1000 a row at 999 is deleted and a row at
        // 1000 is kept. The table must have a measured_at column, which every table written by
        // this class has.
        return db.delete(table,
                "measured_at < ?",
                new String[]{String.valueOf(cutoffMs)});
    }

    /** 构建 chart 接口的 JSON（week 按自然日聚合心率，其余按自然分钟） */
    public JSONObject heartRateChartJson(String range, long fromMs, long toMs) {
        JSONObject root = new JSONObject();
        try {
            // A null range is reported as "day", but the bucket choice below still sees null and
            // therefore uses minute buckets.
            root.put("range", range == null ? "day" : range);
            root.put("from", fromMs);
            root.put("to", toMs);
            // equalsIgnoreCase returns false for null, so only "week" in any letter case selects
            // day buckets.
            root.put("bucket", "week".equalsIgnoreCase(range) ? "day" : "minute");

            List<HeartRateRecord> records = new ArrayList<>();
            // This inner try means a failed query only logs a warning and leaves records empty, so
            // the response still carries an empty buckets array instead of losing the key.
            try {
                records = getHeartRatesBetween(fromMs, toMs, 5000);
            } catch (Exception e) {
                android.util.Log.w(TAG, "queryHeartRatesBetween 失败: " + e);
            }

            JSONArray buckets;
            if ("week".equalsIgnoreCase(range)) {
                // Week ranges go to hrHourlyBuckets, which groups samples by local calendar day
                // through startOfHour.
                buckets = hrHourlyBuckets(records);
            } else {
                buckets = hrMinuteBuckets(records);
            }
            root.put("buckets", buckets);
        } catch (Exception e) {
            // Any JSON failure is logged, and the root built so far is returned, so some keys may
            // be absent.
            android.util.Log.e(TAG, "toHrChartJson 失败: " + e, e);
        }
        return root;
    }

    /**
     * 7 天视图用：按自然日分桶，
     * avg = avg, min = min, max = max, count = 该桶内样本数。
     */
    private JSONArray hrHourlyBuckets(List<HeartRateRecord> records) {
        // LinkedHashMap keeps keys in first-seen order. The records arrive ascending by
        // measured_at, so the buckets come out in time order without sorting.
        Map<Long, long[]> tmp = new LinkedHashMap<>();
        for (HeartRateRecord r : records) {
            // Skips null records and heart rates outside 1..220, so a reading of 0 or 250 never
            // enters the min, max or sum.
            if (r == null || r.heartRate <= 0 || r.heartRate > 220) continue;
            long h = startOfHour(r.measuredAt);
            long[] agg = tmp.get(h);
            if (agg == null) {
                // Slot 0 starts at Integer.MAX_VALUE so the first sample always replaces it. Slots
                // 1 to 3 start at 0 for max, sum and count.
                agg = new long[]{Integer.MAX_VALUE, 0L, 0L, 0L}; // min, max, sum, count
                tmp.put(h, agg);
            }
            if (r.heartRate < agg[0]) agg[0] = r.heartRate;
            if (r.heartRate > agg[1]) agg[1] = r.heartRate;
            // The sum is a long; even 5000 samples of 220 total only 1,100,000.
            agg[2] += r.heartRate;
            agg[3] += 1;
        }
        return bucketsJson(tmp);
    }

    /** 把毫秒时间戳向下取整到当天零点 */
    private static long startOfHour(long tsMs) {
        // Non-positive timestamps collapse into bucket key 0.
        if (tsMs <= 0) return 0;
        // Calendar.getInstance uses the device's default time zone, so day boundaries follow local
        // midnight. Zeroing hour, minute, second and millisecond leaves only the date.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(tsMs);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 按自然分钟桶聚合心率。
     */
    private JSONArray hrMinuteBuckets(List<HeartRateRecord> records) {
        // Same filter and accumulator layout as the day version; only the key function differs.
        Map<Long, long[]> tmp = new LinkedHashMap<>();
        for (HeartRateRecord r : records) {
            // Drops null records and heart rates outside 1..220 before they touch any bucket.
            if (r == null || r.heartRate <= 0 || r.heartRate > 220) continue;
            long m = floorToMinute(r.measuredAt);
            long[] agg = tmp.get(m);
            if (agg == null) {
                agg = new long[]{Integer.MAX_VALUE, 0L, 0L, 0L}; // min, max, sum, count
                tmp.put(m, agg);
            }
            if (r.heartRate < agg[0]) agg[0] = r.heartRate;
            if (r.heartRate > agg[1]) agg[1] = r.heartRate;
            agg[2] += r.heartRate;
            agg[3] += 1;
        }
        return bucketsJson(tmp);
    }

    private static long floorToMinute(long tsMs) {
        // Non-positive timestamps map to key 0, as in startOfHour.
        if (tsMs <= 0) return 0;
        // Integer division truncates: 125,000 ms gives 2 whole minutes, which becomes 120,000.
        // These keys are epoch-minute boundaries, independent of time zone.
        return (tsMs / 60000L) * 60000L;
    }

    /**
     * Turns each accumulator into {t, avg, min, max, count}. It is shared by the heart-rate and
     * stress paths, which use the four-slot layout.
     */
    private JSONArray bucketsJson(Map<Long, long[]> tmp) {
        JSONArray buckets = new JSONArray();
        for (Map.Entry<Long, long[]> e : tmp.entrySet()) {
            long[] agg = e.getValue();
            // Buckets with count 0 are skipped, which also rules out dividing by zero below.
            if (agg == null || agg[3] == 0) continue;
            // Maps an untouched Integer.MAX_VALUE minimum to 0, though any bucket that reaches
            // here has had at least one sample lower it.
            long min = agg[0] == Integer.MAX_VALUE ? 0 : agg[0];
            long max = agg[1];
            // Math.round on the double average rounds half up: samples 70 and 71 give 141 / 2 =
            // 70.5, which becomes 71.
            long avg = Math.round((double) agg[2] / agg[3]);
            long count = agg[3];
            long t = e.getKey() == null ? 0L : e.getKey();
            try {
                JSONObject b = new JSONObject();
                b.put("t", t);
                b.put("avg", avg);
                b.put("min", min);
                b.put("max", max);
                b.put("count", count);
                buckets.put(b);
            } catch (Exception ex) {
                // A failure while building one bucket drops just that bucket after logging; the
                // rest of the array is still built.
                android.util.Log.w(TAG, "跳过 bucket, t=" + t + " avg=" + avg + ": " + ex);
            }
        }
        return buckets;
    }

    /** 构建 chart 接口的 JSON（按自然分钟聚合压力） */
    public JSONObject stressChartJson(long fromMs, long toMs) {
        JSONObject root = new JSONObject();
        try {
            root.put("from", fromMs);
            root.put("to", toMs);
            root.put("bucket", "minute");

            // Unlike the heart-rate chart, a failing query here is caught by the outer handler, so
            // the result has from, to and bucket but no buckets key.
            List<StressRecord> records = getStressBetween(fromMs, toMs, 5000);
            JSONArray buckets = stressMinuteBuckets(records);
            root.put("buckets", buckets);
        } catch (Exception e) {
            android.util.Log.e(TAG, "toStressChartJson 失败: " + e, e);
        }
        return root;
    }

    /** 构建 chart 接口的 JSON（按分钟聚合血氧） */
    public JSONObject bloodOxygenChartJson(long fromMs, long toMs) {
        JSONObject root = new JSONObject();
        try {
            root.put("from", fromMs);
            root.put("to", toMs);
            root.put("bucket", "minute");

            // Same 5000-row cap and error behaviour as stressChartJson, using blood-oxygen rows.
            List<BloodOxygenRecord> records = getBloodOxygenBetween(fromMs, toMs, 5000);
            JSONArray buckets = spo2MinuteBuckets(records);
            root.put("buckets", buckets);
        } catch (Exception e) {
            android.util.Log.e(TAG, "toBoChartJson 失败: " + e, e);
        }
        return root;
    }

    /** 构建 chart 接口的 JSON（按分钟聚合血压） */
    public JSONObject bloodPressureChartJson(long fromMs, long toMs) {
        JSONObject root = new JSONObject();
        try {
            root.put("from", fromMs);
            root.put("to", toMs);
            root.put("bucket", "minute");

            // Blood-pressure windows go through bpMinuteBuckets and its own serializer, because
            // each sample carries two values.
            List<BloodPressureRecord> records = getBloodPressureBetween(fromMs, toMs, 5000);
            JSONArray buckets = bpMinuteBuckets(records);
            root.put("buckets", buckets);
        } catch (Exception e) {
            android.util.Log.e(TAG, "toBpChartJson 失败: " + e, e);
        }
        return root;
    }

    /** 把压力记录按自然分钟桶聚合（avg/min/max + count），用分钟起点作 bucket key */
    private JSONArray stressMinuteBuckets(List<StressRecord> records) {
        Map<Long, long[]> tmp = new LinkedHashMap<>();
        for (StressRecord r : records) {
            // Keeps stress values in 0..100 inclusive, so 0 counts as a real sample, whereas heart
            // rate and spo2 drop 0.
            if (r == null || r.stress < 0 || r.stress > 100) continue;
            // Floors inline instead of calling floorToMinute, so this path has no guard that maps
            // non-positive timestamps to 0.
            long m = r.measuredAt / 60000L * 60000L;
            long[] agg = tmp.get(m);
            if (agg == null) {
                agg = new long[]{Integer.MAX_VALUE, 0L, 0L, 0L}; // min, max, sum, count
                tmp.put(m, agg);
            }
            if (r.stress < agg[0]) agg[0] = r.stress;
            if (r.stress > agg[1]) agg[1] = r.stress;
            agg[2] += r.stress;
            agg[3] += 1;
        }
        return bucketsJson(tmp);
    }

    /** 把血氧记录按自然分钟桶聚合 */
    private JSONArray spo2MinuteBuckets(List<BloodOxygenRecord> records) {
        Map<Long, long[]> tmp = new LinkedHashMap<>();
        for (BloodOxygenRecord r : records) {
            // Keeps spo2 values from 1 to 100. A value of 0 or anything above 100 is skipped.
            if (r == null || r.spo2 <= 0 || r.spo2 > 100) continue;
            long m = r.measuredAt / 60000L * 60000L;
            long[] agg = tmp.get(m);
            if (agg == null) {
                agg = new long[]{Integer.MAX_VALUE, 0L, 0L, 0L};
                tmp.put(m, agg);
            }
            if (r.spo2 < agg[0]) agg[0] = r.spo2;
            if (r.spo2 > agg[1]) agg[1] = r.spo2;
            agg[2] += r.spo2;
            agg[3] += 1;
        }
        return bucketsJson(tmp);
    }

    /** 把血压记录按自然分钟桶聚合 */
    private JSONArray bpMinuteBuckets(List<BloodPressureRecord> records) {
        Map<Long, long[]> tmp = new LinkedHashMap<>();
        for (BloodPressureRecord r : records) {
            // Drops a sample when either value is non-positive or sbp is below dbp; equal values
            // pass, for example 90/90.
            if (r == null || r.sbp <= 0 || r.dbp <= 0 || r.sbp < r.dbp) continue;
            long m = r.measuredAt / 60000L * 60000L;
            long[] agg = tmp.get(m);
            if (agg == null) {
                // minS, maxS, sumS, count, minD, maxD, sumD
                agg = new long[]{Integer.MAX_VALUE, 0L, 0L, 0L, Integer.MAX_VALUE, 0L, 0L};
                tmp.put(m, agg);
            }
            if (r.sbp < agg[0]) agg[0] = r.sbp;
            if (r.sbp > agg[1]) agg[1] = r.sbp;
            agg[2] += r.sbp;
            // Math.min and Math.max do the same job as the explicit comparisons used for sbp
            // above.
            agg[4] = Math.min(agg[4], r.dbp);
            agg[5] = Math.max(agg[5], r.dbp);
            agg[6] += r.dbp;
            agg[3] += 1;
        }
        return bpBucketsJson(tmp);
    }

    /** 血压特殊的 bucket 序列化（收集：avgS, avgD, avgMap, minS, maxS, minD, maxD, count） */
    private JSONArray bpBucketsJson(Map<Long, long[]> tmp) {
        // Serialises the seven-slot accumulators from bpMinuteBuckets into nine fields, skipping
        // empty buckets the same way bucketsJson does.
        JSONArray buckets = new JSONArray();
        for (Map.Entry<Long, long[]> e : tmp.entrySet()) {
            long[] agg = e.getValue();
            if (agg == null || agg[3] == 0) continue;
            long mnS = agg[0] == Integer.MAX_VALUE ? 0 : agg[0];
            long mxS = agg[1];
            long avgS = Math.round((double) agg[2] / agg[3]);
            long mnD = agg[4] == Integer.MAX_VALUE ? 0 : agg[4];
            long mxD = agg[5];
            // Rounded half up like avgS; for example, dbp 80 and 81 give 161 / 2 = 80.5, which
            // becomes 81.
            long avgD = Math.round((double) agg[6] / agg[3]);
            // 收缩压与舒张压的平均
            long avgMap = Math.round((agg[2] + agg[6]) / (agg[3] * 2.0));
            long count = agg[3];
            long t = e.getKey() == null ? 0L : e.getKey();
            try {
                JSONObject b = new JSONObject();
                b.put("t", t);
                b.put("avgSbp", avgS);
                b.put("avgDbp", avgD);
                b.put("avgMap", avgMap);
                b.put("minSbp", mnS);
                b.put("maxSbp", mxS);
                b.put("minDbp", mnD);
                b.put("maxDbp", mxD);
                b.put("count", count);
                buckets.put(b);
            } catch (Exception ex) {
                android.util.Log.w(TAG, "跳过 bp bucket: " + ex);
            }
        }
        return buckets;
    }

    // ================ 通用导出 / 同步摘要 ================

    public JSONObject buildExportJson(int limit) {
        // Every section uses the same limit, and each getter turns a non-positive limit into 500.
        // The count object holds full table counts, so a section can hold fewer rows than its
        // count.
        JSONObject root = new JSONObject();

        try {
            root.put("heartRate", heartRateJson(getRecentHeartRates(limit)));
            root.put("step", stepJson(getRecentSteps(limit)));
            root.put("sleep", sleepJson(getRecentSleep(limit)));
            root.put("bloodOxygen", spo2Json(getRecentBloodOxygen(limit)));
            root.put("bloodPressure", bpJson(getRecentBloodPressure(limit)));
            root.put("stress", stressJson(getRecentStress(limit)));
            root.put("hrv", hrvJson(getRecentHrv(limit)));
            root.put("temperature", temperatureJson(getRecentTemperature(limit)));

            JSONObject count = new JSONObject();
            // Counts use countRows per table, so heart rate here includes both synced and unsynced
            // rows.
            count.put("heartRate", countHeartRate());
            count.put("step", countSteps());
            count.put("sleep", countSleep());
            count.put("bloodOxygen", countBloodOxygen());
            count.put("bloodPressure", countBloodPressure());
            count.put("stress", countStress());
            count.put("hrv", countHrv());
            count.put("temperature", countTemperature());
            root.put("count", count);
        } catch (Exception ignored) {
        }
        // An exception anywhere above is swallowed without logging, and the keys added before it
        // are what the caller receives.
        return root;
    }

    public JSONObject buildSummaryJson(int limit) {
        JSONObject root = new JSONObject();
        try {
            // Covers six of the eight tables; steps and blood pressure are not included, and there
            // is no count object.
            root.put("heartRate", heartRateJson(getRecentHeartRates(limit)));
            root.put("bloodOxygen", spo2Json(getRecentBloodOxygen(limit)));
            root.put("stress", stressJson(getRecentStress(limit)));
            // Sleep is capped at 30 rows. Math.min leaves a non-positive limit as it is, so limit
            // 0 makes getRecentSleep fall back to 500, while limit 100 gives 30.
            root.put("sleep", sleepJson(getRecentSleep(Math.min(limit, 30))));
            root.put("hrv", hrvJson(getRecentHrv(limit)));
            root.put("temperature", temperatureJson(getRecentTemperature(limit)));
        } catch (Exception ignored) {
        }
        // As in buildExportJson, a failure leaves only the sections added before it.
        return root;
    }

    /**
     * Public, unlike the other list serializers. A null list gives an empty array rather than
     * null.
     */
    public JSONArray heartRateJson(List<HeartRateRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (HeartRateRecord r : records) {
            JSONObject o = new JSONObject();
            // A null element throws NullPointerException inside this try, which the catch absorbs.
            // An empty object is still appended, so the array length always equals the list size.
            try {
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("heart_rate", r.heartRate);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray stepJson(List<StepRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (StepRecord r : records) {
            JSONObject o = new JSONObject();
            // Same per-element pattern: a failed put leaves a partly filled object that is still
            // added to the array.
            try {
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("steps", r.steps);
                o.put("calories", r.calories);
                o.put("distance", r.distance);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray sleepJson(List<SleepRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (SleepRecord r : records) {
            JSONObject o = new JSONObject();
            // Keys use the same snake_case names as the sleep_record columns.
            try {
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("total_time", r.totalTime);
                o.put("restful_time", r.restfulTime);
                o.put("light_time", r.lightTime);
                o.put("sober_time", r.soberTime);
                o.put("rem_time", r.remTime);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray spo2Json(List<BloodOxygenRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (BloodOxygenRecord r : records) {
            JSONObject o = new JSONObject();
            // Output keys mirror the blood_oxygen_record columns.
            try {
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("spo2", r.spo2);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray bpJson(List<BloodPressureRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (BloodPressureRecord r : records) {
            JSONObject o = new JSONObject();
            // sbp and dbp are written raw, with none of the filtering bpMinuteBuckets applies.
            try {
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("sbp", r.sbp);
                o.put("dbp", r.dbp);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray stressJson(List<StressRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (StressRecord r : records) {
            JSONObject o = new JSONObject();
            try {
                // Values are exported raw, so stress outside 0..100 still appears here even though
                // the chart drops it.
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("stress", r.stress);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray hrvJson(List<HrvRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (HrvRecord r : records) {
            JSONObject o = new JSONObject();
            try {
                // Output keys mirror the hrv_record columns.
                o.put("id", r.id);
                o.put("mac", r.mac);
                o.put("hrv", r.hrv);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    private JSONArray temperatureJson(List<TemperatureRecord> records) {
        JSONArray array = new JSONArray();
        if (records == null) return array;
        for (TemperatureRecord r : records) {
            JSONObject o = new JSONObject();
            try {
                o.put("id", r.id);
                o.put("mac", r.mac);
                // JSONObject.put widens the float to double, so a stored 36.6f can print as
                // 36.599998474121094.
                o.put("temperature", r.temperature);
                o.put("measured_at", r.measuredAt);
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }

    /**
     * Shared by the three heart-rate readers. It requires the cursor to include every column,
     * including synced, or getColumnIndexOrThrow throws.
     */
    private HeartRateRecord readHeartRate(Cursor cursor) {
        HeartRateRecord record = new HeartRateRecord();
        record.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        record.mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));
        record.heartRate = cursor.getInt(cursor.getColumnIndexOrThrow("heart_rate"));
        record.measuredAt = cursor.getLong(cursor.getColumnIndexOrThrow("measured_at"));
        // Only a stored value of exactly 1 reads as true; 0 or any other integer reads as false.
        record.synced = cursor.getInt(cursor.getColumnIndexOrThrow("synced")) == 1;
        return record;
    }

    /** 心率数据记录 */
    public static class HeartRateRecord {
        public long id;
        public String mac;
        public int heartRate;
        /**
         * Epoch milliseconds, as written by the insert methods and compared against the window
         * bounds.
         */
        public long measuredAt;
        /**
         * Mirrors the heart_rate.synced column through readHeartRate.
         */
        public boolean synced;
    }

    /** 血氧数据记录 */
    public static class BloodOxygenRecord {
        public long id;
        public String mac;
        public int spo2;
        public long measuredAt;
    }

    /** 血压数据记录 */
    public static class BloodPressureRecord {
        public long id;
        public String mac;
        /**
         * Paired with dbp; bpMinuteBuckets skips a sample when this is below dbp.
         */
        public int sbp;
        public int dbp;
        public long measuredAt;
    }

    /** 步数数据记录 */
    public static class StepRecord {
        public long id;
        public String mac;
        public int steps;
        public int calories;
        public int distance;
        public long measuredAt;
    }

    /** 睡眠数据记录 */
    public static class SleepRecord {
        public long id;
        public String mac;
        public int totalTime;
        public int restfulTime;
        public int lightTime;
        public int soberTime;
        public int remTime;
        /**
         * The timestamp passed to insertSleep, or the insert time for insertSleepNow.
         */
        public long measuredAt;
    }

    /** HRV 数据记录 */
    public static class HrvRecord {
        public long id;
        public String mac;
        public int hrv;
        public long measuredAt;
    }

    /** 压力数据记录 */
    public static class StressRecord {
        public long id;
        public String mac;
        /**
         * The chart path keeps only values from 0 to 100.
         */
        public int stress;
        public long measuredAt;
    }

    /** 体温数据记录 */
    public static class TemperatureRecord {
        public long id;
        public String mac;
        /**
         * Read back with getFloat, so the precision is that of a Java float.
         */
        public float temperature;
        public long measuredAt;
    }
}
