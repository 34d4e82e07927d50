/*
 * Stores daily activity records and their estimated carbon figures in SQLite at a fixed path on
 * external storage. Rows are unique per type and day, so insertRecord replaces an existing row for
 * the same type and day instead of adding a second one. insertWalkRecord computes carbon with
 * estimateCarbon and then delegates to insertRecord. getAllRecords maps every row to a
 * CarbonRecord, newest day first. Each method opens and closes the database itself.
 */
package cn.wildfirechat.remote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarbonRecordDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "carbonrecord.db";
    /**
     * onUpgrade is empty, so raising this number alone leaves an existing schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "carbonRecord";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STEPS = "steps";
    public static final String COLUMN_DISTANCE = "distance";
    public static final String COLUMN_CALORIES = "calories";
    public static final String COLUMN_CARBON = "carbon";
    public static final String COLUMN_RECORD_DAY = "recordDay";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_MAC = "mac";

    /**
     * Kilograms of carbon per kilometre, used by estimateCarbon.
     */
    public static final double CARBON_KG_PER_KM = 0.2;
    /**
     * Metres per step, used when no positive distance is given.
     */
    public static final double METERS_PER_STEP = 0.7;

    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_TYPE + " TEXT, "
                    + COLUMN_STEPS + " INTEGER, "
                    + COLUMN_DISTANCE + " REAL, "
                    + COLUMN_CALORIES + " REAL, "
                    + COLUMN_CARBON + " REAL, "
                    + COLUMN_RECORD_DAY + " TEXT, "
                    + COLUMN_TIMESTAMP + " INTEGER, "
                    + COLUMN_MAC + " TEXT, "
                    + "UNIQUE(" + COLUMN_TYPE + ", " + COLUMN_RECORD_DAY + "))";

    public CarbonRecordDatabase(Context context) {
        super(context,
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/00MetaDataWallet/" + DATABASE_NAME,
                null,
                DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Formats in the default time zone. The yyyy-MM-dd text sorts in date order, which the ORDER
     * BY in getAllRecords relies on.
     */
    public static String formatDay(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * Uses the measured distance when it is positive, otherwise steps times 0.7 m. Example: 0 m
     * and 10000 steps give 7000 m, which is 7 km and 1.4 kg; 5000 m gives 1.0 kg whatever the step
     * count.
     */
    public static double estimateCarbon(double distanceMeters, int steps) {
        double distance = distanceMeters > 0 ? distanceMeters : steps * METERS_PER_STEP;
        return distance / 1000.0 * CARBON_KG_PER_KM;
    }

    public long insertRecord(String type, long timestamp, String mac, int steps,
                              double distanceMeters, double calories, double carbon) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, type);
        values.put(COLUMN_STEPS, steps);
        values.put(COLUMN_DISTANCE, distanceMeters);
        values.put(COLUMN_CALORIES, calories);
        values.put(COLUMN_CARBON, carbon);
        values.put(COLUMN_RECORD_DAY, formatDay(timestamp));
        values.put(COLUMN_TIMESTAMP, timestamp);
        values.put(COLUMN_MAC, mac);
        // Returns the new row id, or -1 if the insert fails.
        long id = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return id;
    }

    /**
     * The type is fixed to "walk", so at most one walk row is kept per day.
     */
    public long insertWalkRecord(long timestamp, String mac, int steps,
                                  double distanceMeters, double calories) {
        double carbon = estimateCarbon(distanceMeters, steps);
        return insertRecord("walk", timestamp, mac, steps, distanceMeters, calories, carbon);
    }

    public List<CarbonRecord> getAllRecords() {
        SQLiteDatabase db = getReadableDatabase();
        List<CarbonRecord> records = new ArrayList<>();
        // Sorts by the day text descending, then by timestamp descending within a day.
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + TABLE_NAME + " ORDER BY "
                        + COLUMN_RECORD_DAY + " DESC, " + COLUMN_TIMESTAMP + " DESC",
                null);
        while (cursor.moveToNext()) {
            CarbonRecord record = new CarbonRecord();
            record.id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
            record.type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE));
            record.steps = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STEPS));
            record.distance = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_DISTANCE));
            record.calories = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_CALORIES));
            record.carbon = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_CARBON));
            record.recordDay = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RECORD_DAY));
            record.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP));
            record.mac = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MAC));
            records.add(record);
        }
        cursor.close();
        db.close();
        return records;
    }

    /**
     * Returns the number of deleted rows: 1 if the id existed, 0 otherwise, since id is the
     * primary key.
     */
    public int deleteRecord(long id) {
        SQLiteDatabase db = getWritableDatabase();
        int rows = db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
        return rows;
    }

    /**
     * Plain holder for one table row, filled by getAllRecords.
     */
    public static class CarbonRecord {
        public long id;
        public String type;
        public int steps;
        /**
         * Distance is in metres, as passed to insertRecord; carbon is in kilograms when
         * estimateCarbon produced it.
         */
        public double distance;
        public double calories;
        public double carbon;
        public String recordDay;
        public long timestamp;
        public String mac;
    }
}
