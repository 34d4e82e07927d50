/*
 * Keeps planned purchases in a SQLite file on external storage, one row per item keyed by an
 * auto-incremented id. addRecord returns that id, and deleteRecord and updateRecord use it to
 * target a single row. listRecords returns all rows as PrePurchaseRecord objects, newest timestamp
 * first. Each method opens the database, does one operation and closes it. The schema is at
 * version 2, and onUpgrade brings a version 1 file up to it by adding the category column, so
 * existing rows are kept.
 */
package cn.wildfirechat.remote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class PrePurchaseDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "prepurchaserecord.db";
    /**
     * Raising this number makes onUpgrade run on existing files. Version 2 is the one that
     * introduced the category column.
     */
    private static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "prePurchase";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_NAME = "productName";
    public static final String COLUMN_EXPECTED_PRICE = "expectedPrice";
    public static final String COLUMN_SHOP = "shop";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_WEB_LINK = "webLink";
    public static final String COLUMN_SNAPSHOT_URL = "snapshotUrl";
    public static final String COLUMN_EXPECTED_TIME = "expectedTime";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_CATEGORY = "category";

    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_PRODUCT_NAME + " TEXT, " +
                    COLUMN_EXPECTED_PRICE + " REAL, " +
                    COLUMN_SHOP + " TEXT, " +
                    COLUMN_BRAND + " TEXT, " +
                    COLUMN_WEB_LINK + " TEXT, " +
                    COLUMN_SNAPSHOT_URL + " TEXT, " +
                    COLUMN_EXPECTED_TIME + " INTEGER, " +
                    COLUMN_TIMESTAMP + " INTEGER, " +
                    COLUMN_NOTES + " TEXT, " +
                    COLUMN_CATEGORY + " TEXT)";

    public PrePurchaseDatabase(Context context) {
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/00MetaDataWallet/" + DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file lacks category. ALTER TABLE keeps the existing rows and leaves
        // their category NULL, which listRecords reads back as null. Any later version needs its
        // own branch here, since nothing else runs on upgrade.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_CATEGORY + " TEXT");
        }
    }

    /**
     * A plain holder that listRecords fills field by field. Its recordId is the value to pass back
     * to deleteRecord or updateRecord.
     */
    public static class PrePurchaseRecord {
        public long recordId;
        public String productName;
        public double expectedPrice;
        public String shop;
        public String brand;
        public String webLink;
        public String snapshotUrl;
        public long expectedTime;
        public long timestamp;
        public String notes;
        public String category;
    }

    public long addRecord(String productName, double expectedPrice, String shop, String brand, String webLink, String snapshotUrl, long expectedTime, long timestamp, String notes, String category) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT_NAME, productName);
        values.put(COLUMN_EXPECTED_PRICE, expectedPrice);
        values.put(COLUMN_SHOP, shop);
        values.put(COLUMN_BRAND, brand);
        values.put(COLUMN_WEB_LINK, webLink);
        values.put(COLUMN_SNAPSHOT_URL, snapshotUrl);
        values.put(COLUMN_EXPECTED_TIME, expectedTime);
        values.put(COLUMN_TIMESTAMP, timestamp);
        values.put(COLUMN_NOTES, notes);
        values.put(COLUMN_CATEGORY, category);
        // insert returns the new row id, or -1 if the row could not be written, so callers should
        // check for -1 before using the result as a key.
        long id = db.insert(TABLE_NAME, null, values);
        db.close();
        return id;
    }

    public int deleteRecord(long recordId) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows removed; 0 means no row had that id.
        int rows = db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(recordId)});
        db.close();
        return rows;
    }

    public List<PrePurchaseRecord> listRecords() {
        SQLiteDatabase db = getReadableDatabase();
        List<PrePurchaseRecord> records = new ArrayList<>();
        // Sorting by timestamp DESC puts the record with the largest timestamp first. Rows with
        // equal timestamps come back in no fixed order.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_TIMESTAMP + " DESC", null);
        if (cursor.moveToFirst()) {
            do {
                PrePurchaseRecord record = new PrePurchaseRecord();
                // Columns are looked up by name rather than by position, so reads stay correct
                // after the upgrade appended category at the end. getColumnIndexOrThrow throws if
                // a named column is missing.
                record.recordId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
                record.productName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_NAME));
                record.expectedPrice = cursor.getDouble(cursor.getColumnIndexOrThrow(COLUMN_EXPECTED_PRICE));
                record.shop = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SHOP));
                record.brand = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BRAND));
                record.webLink = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_WEB_LINK));
                record.snapshotUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SNAPSHOT_URL));
                record.expectedTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_EXPECTED_TIME));
                record.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP));
                record.notes = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTES));
                record.category = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CATEGORY));
                records.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return records;
    }

    /**
     * timestamp is not among the updated columns, so an edit keeps the record's place in
     * listRecords' ordering. Every other field is overwritten, including with null when null is
     * passed.
     */
    public int updateRecord(long id, String productName, double expectedPrice, String shop, String brand, String webLink, String snapshotUrl, long expectedTime, String notes, String category) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT_NAME, productName);
        values.put(COLUMN_EXPECTED_PRICE, expectedPrice);
        values.put(COLUMN_SHOP, shop);
        values.put(COLUMN_BRAND, brand);
        values.put(COLUMN_WEB_LINK, webLink);
        values.put(COLUMN_SNAPSHOT_URL, snapshotUrl);
        values.put(COLUMN_EXPECTED_TIME, expectedTime);
        values.put(COLUMN_NOTES, notes);
        values.put(COLUMN_CATEGORY, category);
        // Returns the number of rows changed, which is 0 when no row has that id.
        int rows = db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
        db.close();
        return rows;
    }
}
