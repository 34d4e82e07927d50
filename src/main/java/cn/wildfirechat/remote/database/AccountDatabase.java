/*
 * Keeps a single account profile in one SQLite row at a fixed path on external storage. The CHECK
 * constraint allows only id 1, so writers first make sure that row exists and then update it,
 * while getAccountFields reads it back as a column-to-string map. Each public method opens the
 * database, recreates the table if it is missing, and closes the database before returning.
 */
package cn.wildfirechat.remote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class AccountDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "accountrecord.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files.
     */
    private static final int DATABASE_VERSION = 4;

    public static final String TABLE_NAME = "account";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_ROLE = "role";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_EMERGENCY_CONTACT = "emergencyContact";
    public static final String COLUMN_BLOOD_TYPE = "bloodType";
    public static final String COLUMN_ALLERGIES = "allergies";
    public static final String COLUMN_CHRONIC_DISEASES = "chronicDiseases";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_DETAIL_NOTES = "detailNotes";

    /**
     * Every profile column is TEXT, so values such as age or height are stored and returned as
     * strings.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY CHECK (id = 1), "
                    + COLUMN_USERNAME + " TEXT, "
                    + COLUMN_ROLE + " TEXT, "
                    + COLUMN_NAME + " TEXT, "
                    + COLUMN_AGE + " TEXT, "
                    + COLUMN_GENDER + " TEXT, "
                    + COLUMN_HEIGHT + " TEXT, "
                    + COLUMN_WEIGHT + " TEXT, "
                    + COLUMN_PHONE + " TEXT, "
                    + COLUMN_EMERGENCY_CONTACT + " TEXT, "
                    + COLUMN_BLOOD_TYPE + " TEXT, "
                    + COLUMN_ALLERGIES + " TEXT, "
                    + COLUMN_CHRONIC_DISEASES + " TEXT, "
                    + COLUMN_NOTES + " TEXT, "
                    + COLUMN_DETAIL_NOTES + " TEXT)";

    /**
     * Columns that updateFields may write. username, role, id and detailNotes are not listed, so
     * updateFields cannot change them.
     */
    public static final String[] PROFILE_FIELDS = new String[] {
            COLUMN_NAME,
            COLUMN_AGE,
            COLUMN_GENDER,
            COLUMN_HEIGHT,
            COLUMN_WEIGHT,
            COLUMN_PHONE,
            COLUMN_EMERGENCY_CONTACT,
            COLUMN_BLOOD_TYPE,
            COLUMN_ALLERGIES,
            COLUMN_CHRONIC_DISEASES,
            COLUMN_NOTES
    };

    public AccountDatabase(Context context) {
        // Passing an absolute path as the name puts the file outside the app's private database
        // directory.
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
        // Recreating the table first covers files where the account table is missing, so the
        // column check below has a table to inspect.
        db.execSQL(CREATE_TABLE_SQL);
        // Databases older than version 3 also lose the old users table.
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS users");
        }
        // Checking first keeps the upgrade repeatable, because SQLite rejects adding a column that
        // already exists, as it does when the table was just created with detailNotes.
        if (!hasColumn(db, TABLE_NAME, COLUMN_DETAIL_NOTES)) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_DETAIL_NOTES + " TEXT");
        }
    }

    /**
     * Makes sure row 1 exists so that a following UPDATE with WHERE id=1 has a row to change;
     * otherwise the update would touch zero rows and the values would be lost.
     */
    private void ensureAccountRow(SQLiteDatabase db) {
        createTable(db);
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_ID + " FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=1", null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, 1);
            // Only id is set, so every other column starts as NULL, which getAccountFields turns
            // into "".
            db.insert(TABLE_NAME, null, values);
        }
    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        boolean exists = false;
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            if (columnName.equals(name)) {
                exists = true;
                break;
            }
        }
        cursor.close();
        return exists;
    }

    /**
     * Returns an empty map when row 1 does not exist yet; otherwise it returns every column except
     * id.
     */
    public Map<String, String> getAccountFields() {
        Map<String, String> fields = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        createTable(db);
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + "=1", null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i);
                if (!COLUMN_ID.equals(column)) {
                    // NULL becomes "". For example, a row with name "A" and a NULL age gives
                    // name=A and age= in the map.
                    fields.put(column, cursor.isNull(i) ? "" : cursor.getString(i));
                }
            }
        }
        cursor.close();
        // The next call to getReadableDatabase or getWritableDatabase reopens the database.
        db.close();
        return fields;
    }

    public void updateDetailNotes(String detailNotesJson) {
        SQLiteDatabase db = getWritableDatabase();
        ensureAccountRow(db);
        ContentValues values = new ContentValues();
        // A null argument is stored as "" rather than NULL.
        values.put(COLUMN_DETAIL_NOTES, detailNotesJson == null ? "" : detailNotesJson);
        db.update(TABLE_NAME, values, COLUMN_ID + "=1", null);
        db.close();
    }

    public void updateFields(Map<String, String> fields) {
        SQLiteDatabase db = getWritableDatabase();
        ensureAccountRow(db);
        ContentValues values = new ContentValues();
        // Keys outside PROFILE_FIELDS and null values are ignored, and columns whose keys are
        // absent keep their values. For example, {name="A", role="admin", age=null} updates name
        // only.
        for (String column : PROFILE_FIELDS) {
            if (fields.containsKey(column) && fields.get(column) != null) {
                values.put(column, fields.get(column));
            }
        }
        // SQLiteDatabase.update rejects empty ContentValues, so the call is skipped when no field
        // qualifies.
        if (values.size() > 0) {
            db.update(TABLE_NAME, values, COLUMN_ID + "=1", null);
        }
        db.close();
    }
}
