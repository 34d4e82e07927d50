/*
 * Stores one text summary per file id in a SQLite database at the path the caller gives. The
 * constructor makes the folder before the helper opens the file. getSummary, insertSummary and
 * updateSummary then read and write rows of the summary table keyed by file_id.
 */
package com.lorrabex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 文档摘要库：one summary per file id (FileOperationListener.checkOwnership), at the path the
 * caller gives.
 */
public class SummaryDatabase extends SQLiteOpenHelper {
    /** Type of a summary typed into the summary dialog. */
    static final int TYPE_TEXT = 1;

    public SummaryDatabase(Context context, String dbPath) {
        // withFolder runs as an argument, so the folder exists before SQLiteOpenHelper opens the
        // file. dbPath must have a parent folder, because getParentFile is dereferenced.
        super(context, withFolder(dbPath), null, 1);
    }

    private static String withFolder(String dbPath) {
        new File(dbPath).getParentFile().mkdirs();
        return dbPath;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // file_id is the primary key, so a file can have only one row.
        db.execSQL("CREATE TABLE summary (file_id INTEGER PRIMARY KEY, summary TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored summary, or null when the file has none. */
    public String getSummary(int fileId) {
        // The try block closes the cursor on return. The result is null when no row matches.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT summary FROM summary WHERE file_id = ?",
                new String[]{String.valueOf(fileId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public long insertSummary(int fileId, String summary, int type) {
        ContentValues values = new ContentValues();
        values.put("file_id", fileId);
        values.put("summary", summary);
        values.put("type", type);
        // A second insert for the same file_id breaks the key; SQLiteDatabase.insert then returns
        // -1 instead of a row id. Use updateSummary for a file that already has a summary.
        return getWritableDatabase().insert("summary", null, values);
    }

    public int getDefaultType(int fileId) {
        // fileId is not used; every file gets TYPE_TEXT.
        return TYPE_TEXT;
    }

    public int updateSummary(int fileId, String summary) {
        ContentValues values = new ContentValues();
        values.put("summary", summary);
        // Returns the number of rows changed, which is 0 when the file has no summary yet.
        return getWritableDatabase().update("summary", values, "file_id = ?", new String[]{String.valueOf(fileId)});
    }
}
