/*
 * SQLiteOpenHelper whose create and upgrade callbacks do nothing, so opening it only opens the
 * database file at name with the given version and never adds or changes tables.
 */
package com.lorrabex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开钱包目录下已有的表单数据库（由 TableConfigDatabase 建好）。name 是数据库文件的绝对路径，
 * 表由页面的 SQL 自己建立和修改，这里不建表也不升级。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
