/*
 * Opens a wallet form database and, on first creation, adds only the tableconfig register. The
 * form tables are left to the callers.
 */
package com.lorrabex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 钱包目录下的表单数据库（00MetaDataWallet/目录/库名.db）。新建时只建登记表
 * tableconfig(TableName, Version, SQLIndex)，记下每张表单表的版本和字段序号；
 * 表单表本身由调用方在没有这张表时用 tableSql 建立，tableSql 和 indexSql 在这里不用。
 */
public class TableConfigDatabase extends SQLiteOpenHelper {

    public TableConfigDatabase(Context context, String name, String tableSql, String indexSql,
                               SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps creation harmless when the file already holds a register.
        db.execSQL("create table if not exists tableconfig(TableName text, Version text, SQLIndex text)");
    }

    /**
     * Does nothing, so raising the version keeps existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
