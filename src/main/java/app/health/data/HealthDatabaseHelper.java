/*
 * Defines the SQLite schema for eight tables of health readings and creates or upgrades it through
 * SQLiteOpenHelper. Each table has an autoincrement id, a mac text column, its reading columns and
 * an integer measured_at, with an index on measured_at; heart_rate alone adds a synced flag with
 * its own index. onCreate builds the whole version-3 schema on a fresh file, while onUpgrade adds
 * only the tables and indexes that older files lack. Every statement uses IF NOT EXISTS, so
 * running one twice does not fail.
 */
package app.health.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME      = "health.db";
    /**
     * SQLiteOpenHelper stores this in the database file, and opening a file with a lower stored
     * version calls onUpgrade. Raising it therefore needs a matching oldVersion block in onUpgrade
     * as well as the new table in onCreate, or older installs would lack the table.
     */
    public static final int    DB_VERSION   = 3;

    public static final String TABLE_HEART_RATE = "heart_rate";
    public static final String TABLE_STEP_RECORD = "step_record";
    public static final String TABLE_SLEEP_RECORD = "sleep_record";
    public static final String TABLE_BLOOD_OXYGEN_RECORD = "blood_oxygen_record";
    public static final String TABLE_BLOOD_PRESSURE_RECORD = "blood_pressure_record";
    public static final String TABLE_STRESS_RECORD = "stress_record";
    public static final String TABLE_HRV_RECORD = "hrv_record";
    public static final String TABLE_TEMPERATURE_RECORD = "temperature_record";
    public static final String COLUMN_ID         = "id";
    public static final String COLUMN_MAC        = "mac";
    /**
     * This is the same string as the heart_rate table name; SQLite keeps table and column names
     * apart, so heart_rate.heart_rate is valid.
     */
    public static final String COLUMN_HEART_RATE = "heart_rate";
    public static final String COLUMN_MEASURED_AT = "measured_at";
    public static final String COLUMN_SYNCED     = "synced";

    /**
     * Only this table has synced. DEFAULT 0 means a row inserted without it reads 0, and
     * idx_hr_synced lets lookups by that flag avoid a full scan.
     */
    private static final String CREATE_HEART_RATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_HEART_RATE + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + COLUMN_HEART_RATE + " INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER, "
                    + COLUMN_SYNCED     + " INTEGER DEFAULT 0)";

    /**
     * The reading columns here and in the tables below are written as literals rather than
     * constants, so code that reads them must spell them exactly the same way.
     */
    private static final String CREATE_STEP_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_STEP_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "steps INTEGER, "
                    + "calories INTEGER, "
                    + "distance INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    private static final String CREATE_SLEEP_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_SLEEP_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "total_time INTEGER, "
                    + "restful_time INTEGER, "
                    + "light_time INTEGER, "
                    + "sober_time INTEGER, "
                    + "rem_time INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    private static final String CREATE_BLOOD_OXYGEN_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BLOOD_OXYGEN_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "spo2 INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    private static final String CREATE_BLOOD_PRESSURE_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_BLOOD_PRESSURE_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "sbp INTEGER, "
                    + "dbp INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    private static final String CREATE_STRESS_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_STRESS_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "stress INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    private static final String CREATE_HRV_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_HRV_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "hrv INTEGER, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    /**
     * temperature is REAL, the only reading column that keeps fractional values.
     */
    private static final String CREATE_TEMPERATURE_RECORD_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_TEMPERATURE_RECORD + " ("
                    + COLUMN_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_MAC        + " TEXT, "
                    + "temperature REAL, "
                    + COLUMN_MEASURED_AT + " INTEGER)";

    public HealthDatabaseHelper(Context ctx) {
        // Passing null as the factory gives default cursors. The file is opened, and onCreate or
        // onUpgrade chosen, only on the first getReadableDatabase or getWritableDatabase call.
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the file has no schema yet, so a new install gets all eight tables
        // at version 3 directly and never passes through onUpgrade.
        db.execSQL(CREATE_HEART_RATE_TABLE);
        db.execSQL(CREATE_STEP_RECORD_TABLE);
        db.execSQL(CREATE_SLEEP_RECORD_TABLE);
        db.execSQL(CREATE_BLOOD_OXYGEN_RECORD_TABLE);
        db.execSQL(CREATE_BLOOD_PRESSURE_RECORD_TABLE);
        db.execSQL(CREATE_STRESS_RECORD_TABLE);
        db.execSQL(CREATE_HRV_RECORD_TABLE);
        db.execSQL(CREATE_TEMPERATURE_RECORD_TABLE);
        // Indexes on measured_at let queries that filter or sort by time avoid scanning the whole
        // table.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_hr_measured_at ON " + TABLE_HEART_RATE + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_hr_synced ON " + TABLE_HEART_RATE + "(" + COLUMN_SYNCED + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_step_measured_at ON " + TABLE_STEP_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_sleep_measured_at ON " + TABLE_SLEEP_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_bo_measured_at ON " + TABLE_BLOOD_OXYGEN_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_bp_measured_at ON " + TABLE_BLOOD_PRESSURE_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_stress_measured_at ON " + TABLE_STRESS_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_hrv_measured_at ON " + TABLE_HRV_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_temp_measured_at ON " + TABLE_TEMPERATURE_RECORD + "(" + COLUMN_MEASURED_AT + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are separate ifs rather than else-if, so they stack: a version-1 file runs
        // both blocks and a version-2 file runs only the second. heart_rate is not created here,
        // so this path assumes it already exists. IF NOT EXISTS leaves an existing table as it is,
        // even if its columns differ from the statement.
        if (oldVersion < 2) {
            db.execSQL(CREATE_STEP_RECORD_TABLE);
            db.execSQL(CREATE_SLEEP_RECORD_TABLE);
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_step_measured_at ON " + TABLE_STEP_RECORD + "(" + COLUMN_MEASURED_AT + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_sleep_measured_at ON " + TABLE_SLEEP_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        }
        // Adds the five tables and indexes present at version 3 but missing at version 2.
        if (oldVersion < 3) {
            db.execSQL(CREATE_BLOOD_OXYGEN_RECORD_TABLE);
            db.execSQL(CREATE_BLOOD_PRESSURE_RECORD_TABLE);
            db.execSQL(CREATE_STRESS_RECORD_TABLE);
            db.execSQL(CREATE_HRV_RECORD_TABLE);
            db.execSQL(CREATE_TEMPERATURE_RECORD_TABLE);
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_bo_measured_at ON " + TABLE_BLOOD_OXYGEN_RECORD + "(" + COLUMN_MEASURED_AT + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_bp_measured_at ON " + TABLE_BLOOD_PRESSURE_RECORD + "(" + COLUMN_MEASURED_AT + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_stress_measured_at ON " + TABLE_STRESS_RECORD + "(" + COLUMN_MEASURED_AT + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_hrv_measured_at ON " + TABLE_HRV_RECORD + "(" + COLUMN_MEASURED_AT + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_temp_measured_at ON " + TABLE_TEMPERATURE_RECORD + "(" + COLUMN_MEASURED_AT + ")");
        }
    }
}
