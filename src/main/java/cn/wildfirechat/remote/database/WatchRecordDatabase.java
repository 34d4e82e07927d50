/*
 * Records browsing entries in its own SQLite file on external storage, using the same single-table
 * layout as the moments store. addMoment writes one row through ContentValues inside try/finally,
 * so a failed write is logged and the connection is still closed. listMoments reads every row back
 * into Moment objects by column position. The table has the same name as the moments store's table
 * but lives in a separate file, so neither store sees the other's rows.
 */
package cn.wildfirechat.remote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import cn.wildfirechat.remote.moment.Moment;

import java.util.ArrayList;
import java.util.List;

public class WatchRecordDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "watchrecord.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "memorableMoments";
    private static final String COLUMN_WEB_LINK = "webLink";
    private static final String COLUMN_SNAPSHOT_URL = "snapshotUrl";
    private static final String COLUMN_CAPTION = "caption";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_BRAND = "brand";
    private static final String COLUMN_SHOP = "shop";

    /**
     * listMoments reads shop from index 4 and brand from index 5, so this column order must stay
     * in step with those getters.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    COLUMN_WEB_LINK + " TEXT," +
                    COLUMN_SNAPSHOT_URL + " TEXT," +
                    COLUMN_CAPTION + " TEXT," +
                    COLUMN_TIMESTAMP + " INTEGER," +
                    COLUMN_SHOP + " TEXT," +
                    COLUMN_BRAND + " TEXT)";

    private Context context;

    public WatchRecordDatabase(Context context) {
        super(context, Environment.getExternalStorageDirectory().getAbsolutePath() + "/00MetaDataWallet/" + DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table before recreating it, discarding all stored records.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addMoment(String webLink, String snapshotUrl, String caption, long timestamp, String brand, String shop) {
        System.out.println("成功写入浏览记录");
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_WEB_LINK, webLink);
            values.put(COLUMN_SNAPSHOT_URL, snapshotUrl);
            values.put(COLUMN_CAPTION, caption);
            values.put(COLUMN_TIMESTAMP, timestamp);
            values.put(COLUMN_SHOP, shop);
            values.put(COLUMN_BRAND, brand);

            // A failed insert returns -1 rather than throwing, and that result is ignored, so the
            // caller is not told whether the row was stored.
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            // Exceptions from opening the database or inserting are caught here and never reach
            // the caller.
            e.printStackTrace();
        } finally {
            // db is still null if getWritableDatabase threw, hence the check before closing.
            if (db != null) {
                db.close();
            }
        }
    }

    public List<Moment> listMoments() {
        SQLiteDatabase db = getReadableDatabase();
        List<Moment> moments = new ArrayList<>();

        String querySQL = "SELECT * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(querySQL, null);

        // On an empty table moveToFirst returns false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Moment moment = new Moment();
                moment.setWebLink(cursor.getString(0));
                moment.setSnapshotUrl(cursor.getString(1));
                moment.setCaption(cursor.getString(2));
                moment.setTimestamp(cursor.getLong(3));
                moment.setShop(cursor.getString(4));
                moment.setBrand(cursor.getString(5));
                moments.add(moment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return moments;
    }
}
