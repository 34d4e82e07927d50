/*
 * Drives the JavaScript bridge that the wallet page registers as "androidFunction" against a form
 * database on external storage. showToast takes a URL-encoded message: a form URL whose query
 * names folder, database, column mapping and table, then "@@@@@" and a JSON row. Updaterecord and
 * Delrecord take "@@@@"-separated folder and database name plus two more fields, then "####" and
 * SQL, and return "OK", "false", or "" for a missing database. rows() reads the table directly to
 * check each effect.
 */
package com.lorrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.brimetec.chat.app.main.db.WalletPage;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bridge as the wallet page registers it ("androidFunction"), on a form database made like the page's form setup makes it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseBridgeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseBridge bridge;
    private String dbPath;

    @Before
    public void makeFormDatabase() {
        // The page's bridge lookup returns the registered object, which is cast to reach its
        // methods.
        bridge = (DatabaseBridge) new WalletPage().bridge("androidFunction");
        File dir = new File(Environment.getExternalStorageDirectory(), "00MetaDataWallet/forms");
        assertTrue(dir.mkdirs());
        dbPath = new File(dir, "survey.db").getAbsolutePath();
        // TableConfigDatabase creates the file. The person table is added by hand, and the handle
        // is closed so the bridge opens the file itself.
        SQLiteDatabase db = new TableConfigDatabase(context, dbPath, null, null, null, 1).getWritableDatabase();
        db.execSQL("create table person(id integer primary key autoincrement, name text, age integer, note text)");
        db.close();
    }

    /**
     * Joins name/age/note for each row in id order, printing a NULL age as "null"; it returns an
     * empty string when the table is empty.
     */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select name, age, note from person order by id", null)) {
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append('/').append(c.isNull(1) ? "null" : c.getString(1)).append('/').append(c.getString(2)).append(';');
            }
        }
        return sb.toString();
    }

    /** SQLIndex maps each column to a JSON key or (200 + n) to a stored extra item; an empty integer is stored as NULL. */
    @Test
    public void showToastInsertsTheFormRowFromJsonAndExtraItems() throws Exception {
        // A "kgj" message stores the extra items after "@@@@@", split on "@@@", as item 0 and item
        // 1.
        assertEquals("OK", bridge.showToast(URLEncoder.encode("kgj@@@@@甲@@@乙", "UTF-8")));
        // In SQLIndex id,name,age,201, name and age come from the JSON and 201 selects extra item
        // 1, so every row's note is the second stored item.
        String url = "https://wallet.example/form?exclass=forms&databasename=survey&execSQL=x&SQLIndex=id,name,age,201"
                + "&TableName=person&Version=1";
        bridge.showToast(URLEncoder.encode(url + "@@@@@{\"name\":\"张三\",\"age\":\"\"}", "UTF-8"));
        bridge.showToast(URLEncoder.encode(url + "@@@@@{\"name\":\"李四\",\"age\":\"41\"}", "UTF-8"));
        // A non-numeric age is kept as text, which SQLite's column affinity allows.
        bridge.showToast(URLEncoder.encode(url + "@@@@@{\"name\":\"王五\",\"age\":\"四十\"}", "UTF-8"));
        assertEquals("张三/null/乙;李四/41/乙;王五/四十/乙;", rows());
    }

    @Test
    public void updateAndDeleteRunThePagesSqlOnTheNamedDatabase() throws Exception {
        bridge.showToast(URLEncoder.encode("https://wallet.example/f?exclass=forms&databasename=survey&SQLIndex=id,name"
                + "&TableName=person&Version=1@@@@@{\"name\":\"王五\"}", "UTF-8"));
        // The SQL after "####" runs on the database named by the first two fields.
        assertEquals("OK", bridge.Updaterecord("forms@@@@survey@@@@k@@@@p####update person set note = '已改' where name = '王五'"));
        assertEquals("王五/null/已改;", rows());
        // Each of these returns "false": a delete from a missing table, a drop, and an attach.
        assertEquals("false", bridge.Delrecord("forms@@@@survey@@@@k@@@@p####delete from nosuch"));
        assertEquals("false", bridge.Updaterecord("forms@@@@survey@@@@k@@@@p####drop table person"));
        assertEquals("false", bridge.Delrecord("forms@@@@survey@@@@k@@@@p####attach database 'x.db' as x"));
        assertEquals("OK", bridge.Delrecord("forms@@@@survey@@@@k@@@@p####delete from person where note = '已改'"));
        assertEquals("", rows());
    }

    @Test
    public void aDatabaseThatWasNeverFilledIsReported() throws Exception {
        // A database that was never created returns "" and a toast naming the missing file.
        assertEquals("", bridge.Delrecord("forms@@@@other@@@@k@@@@p####delete from person"));
        assertEquals("没有找到数据库other.db,请先填表！", ShadowToast.getTextOfLatestToast());
        File outside = new File(Environment.getExternalStorageDirectory(), "elsewhere/x.db");
        assertTrue(outside.getParentFile().mkdirs());
        new TableConfigDatabase(context, outside.getPath(), null, null, null, 1).getWritableDatabase().close();
        // A folder field that climbs out of the wallet folder also returns "", even though the
        // file exists.
        assertEquals("", bridge.Delrecord("../elsewhere@@@@x@@@@k@@@@p####delete from tableconfig"));
    }
}
