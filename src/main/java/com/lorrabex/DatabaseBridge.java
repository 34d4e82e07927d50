/*
 * Exposes methods to JavaScript that write into SQLite database files under a "00MetaDataWallet"
 * folder on external storage. Delrecord and Updaterecord take a "folder@@@@name@@@@…@@@@…####SQL"
 * string, check the resolved file, and run the SQL only when DatabaseUtils classifies it as an
 * UPDATE. showToast has two modes that share instance state: a "kgj" call stores a list of extra
 * items, and any other call inserts one row whose column values come either from its JSON payload
 * or from those stored items, as chosen by the SQLIndex list. The stored items therefore persist
 * between calls and must be sent before the insert that refers to them.
 */
package com.lorrabex;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.brimetec.chat.app.main.WebViewFragment3;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseBridge {

    private Context context;
    /**
     * Reused for every insert and cleared before each row is built.
     */
    ContentValues values = new ContentValues();
    private Context context2;
    /**
     * Filled by a "kgj" call to showToast and read by a later insert, where SQLIndex entry n
     * selects element n - 200.
     */
    private ArrayList<String> extraItems = new ArrayList<>();
    /**
     * Parallel to jsonKeys: the same index pairs a JSON key with its value.
     */
    private ArrayList<String> jsonValues = new ArrayList<>();
    private ArrayList<String> jsonKeys = new ArrayList<>();

    public DatabaseBridge(Context context) {
        this.context = context;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Scans from the last character to the first and returns true only if every character is an
     * ASCII digit, so "-5" and "1.0" give false while the empty string gives true.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0;) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }

    public static String decodeUnicode(String original) {

        // 按 "\\u" 拆分，把每段十六进制转换成字符
        StringBuffer unicodeStr = new StringBuffer();
        String[] array = original.split("\\\\u");
        for (int i = 1; i < array.length; i++) {
            int hexVal = Integer.parseInt(array[i], 16);
            unicodeStr.append((char) hexVal);
        }
        return unicodeStr.toString();
    }

    // 输入格式: 目录@@@@数据库名@@@@...@@@@...####SQL语句
    @JavascriptInterface
    public String Delrecord(String value) throws JSONException, IOException {

        Toast.makeText(context, value, Toast.LENGTH_LONG).show();

        Log.e("onResponse", value);
        // Needs a "####" part and four "@@@@" fields before it; fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] res = value.split("####");
        String res1 = res[0];
        String res2 = res[1];

        String[] res11 = res1.split("@@@@");
        String filePath = res11[0];
        String filename = res11[1] + ".db";//databasename
        String LGKeyCode = res11[2];
        String LGPwd = res11[3];

        String strFileConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "00MetaDataWallet";

        //check file
        if (!WebViewFragment3.isInsideFolder(new File(strFileConfigPath), new File(strFileConfigPath + "/" + filePath + "/" + filename)) || !fileExists(strFileConfigPath + "/" + filePath + "/" + filename)) {
            Toast.makeText(context, "没有找到数据库" + filename + ",请先填表！", Toast.LENGTH_LONG).show();
            return "";
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context, strFileConfigPath + "/" + filePath + "/" + filename, null, 1);
        Log.e("onResponse", "Version2");
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Log.e("onResponse", "Version3");

        try {
            // Any statement type other than UPDATE, or an exception while executing, yields
            // "false", and success yields "OK", so JavaScript sees one of three results.
            if (DatabaseUtils.getSqlStatementType(res2) != DatabaseUtils.STATEMENT_UPDATE) {
                return "false";
            }
            db.execSQL(res2);
        } catch (Exception e) {
            return "false";
        }

        return "OK";
    }

    @JavascriptInterface
    public String Updaterecord(String value) throws JSONException, IOException {

        Toast.makeText(context, value, Toast.LENGTH_LONG).show();

        Log.e("onResponse", value);
        String[] res = value.split("####");
        String res1 = res[0];
        String res2 = res[1];

        String[] res11 = res1.split("@@@@");
        String filePath = res11[0];
        String filename = res11[1] + ".db";//databasename
        String LGKeyCode = res11[2];
        String LGPwd = res11[3];

        String strFileConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "00MetaDataWallet";

        //check file
        if (!WebViewFragment3.isInsideFolder(new File(strFileConfigPath), new File(strFileConfigPath + "/" + filePath + "/" + filename)) || !fileExists(strFileConfigPath + "/" + filePath + "/" + filename)) {
            Toast.makeText(context, "没有找到数据库" + filename + ",请先填表！", Toast.LENGTH_LONG).show();
            return "";
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context, strFileConfigPath + "/" + filePath + "/" + filename, null, 1);
        Log.e("onResponse", "Version2");
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Log.e("onResponse", "Version3");

        try {
            Log.e("onResponse", res2);
            if (DatabaseUtils.getSqlStatementType(res2) != DatabaseUtils.STATEMENT_UPDATE) {
                return "false";
            }
            db.execSQL(res2);
        } catch (Exception e) {
            return "false";
        }

        return "OK";
    }

    // "kgj" 开头时保存附加值，供 SQLIndex 中 >= 200 的序号引用；否则按 URL 参数和 JSON 插入一条记录
    @JavascriptInterface
    @SuppressLint("Range")
    public String showToast(String value) throws JSONException, IOException {

        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();

        Log.e("onResponse", value);
        // The one-argument decode uses the platform default charset and turns '+' into a space.
        String value2 = URLDecoder.decode(value);
        Log.e("onResponse", value2);
        // Five '@' separate the two parts; a value without them throws
        // ArrayIndexOutOfBoundsException when res[1] is read.
        String[] res = value2.split("@@@@@");
        Log.e("onResponse", res[0]);
        Log.e("onResponse", res[1]);
        // For example "kgj@@@@@a@@@b" replaces any earlier extras with [a, b], so SQLIndex entries
        // 200 and 201 later select a and b.
        if (res[0].equals("kgj")) {
            extraItems.clear();
            String res1 = res[1];

            String[] res11 = res1.split("@@@");

            for (int i = 0; i < res11.length; i++) {
                extraItems.add(res11[i]);
                Log.e("onResponse", (res11[i]));
            }
            return "OK";
        }
        // In insert mode the first part is a URL whose query parameters name the folder, database,
        // table and column mapping.
        Uri uri = Uri.parse(res[0]);
        String exclass = uri.getQueryParameter("exclass");

        int iPosition = exclass.lastIndexOf("\\");
        Log.e("onResponse", String.valueOf(iPosition));
        if (iPosition > 0) {
            String exclass1 = exclass.replace("\\\\", "\\");
            Log.e("onResponse", exclass1);
            String emulator = decodeUnicode(exclass1);
            Log.e("onResponse", emulator);
            exclass = emulator;
        }


        String databasename = uri.getQueryParameter("databasename") + ".db";

        String asd = uri.getQueryParameter("execSQL");
        String SQLIndex = uri.getQueryParameter("SQLIndex");
        String TableName = uri.getQueryParameter("TableName");
        String Version = uri.getQueryParameter("Version");

        Log.e("onResponse", exclass);
        Log.e("onResponse", databasename);
        Log.e("onResponse", SQLIndex);
        Log.e("onResponse", TableName);
        Log.e("onResponse", Version);
        // The second part must be a JSON object; getString turns non-string values into their text
        // form.
        JSONObject json = new JSONObject(res[1]);

        jsonValues.clear();
        jsonKeys.clear();
        Iterator<String> iterator = json.keys();
        int iPos=0;
        String ASD="\n";
        while (iterator.hasNext()) {
            iPos++;
            String jsonObjKey = iterator.next();
            String jsonObjValue = (String) json.getString(jsonObjKey);
            jsonValues.add(jsonObjValue);
            jsonKeys.add(jsonObjKey);
            Log.e("onResponse",(jsonObjKey));
            Log.e("onResponse", (jsonObjValue));
            ASD+=String.format("%d, %s\n", iPos,jsonObjValue);
        }




        String strFileConfigPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "00MetaDataWallet";
        Log.e("onResponse", strFileConfigPath + "/" + exclass + "/" + databasename);
        if (!WebViewFragment3.isInsideFolder(new File(strFileConfigPath), new File(strFileConfigPath + "/" + exclass + "/" + databasename)) || !fileExists(strFileConfigPath + "/" + exclass + "/" + databasename)) {
            Toast.makeText(context, "没有找到数据库" + databasename + ",请先填表！", Toast.LENGTH_LONG).show();
            return "";
        }
        TableConfigDatabase databaseHelper = new TableConfigDatabase(context, strFileConfigPath + "/" + exclass + "/" + databasename, asd, SQLIndex, null, 1);
        Log.e("onResponse", "Version");
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Log.e("onResponse", "Version");
        ArrayList<String> tablelcolumn = new ArrayList<String>();
        ArrayList<String> tablelcolumnType = new ArrayList<String>();

        // Table info returns one row per column in declaration order, so tablelcolumn and
        // tablelcolumnType stay aligned by index.
        String asdf = "pragma table_info( " + TableName + " )";
        Cursor cursor = db.rawQuery(asdf, null);
        while (cursor.moveToNext()) {
            String[] columnName = cursor.getColumnNames();
            for (String strColumnName : columnName) {
                if (strColumnName.equals("name")) {
                    String column = cursor.getString(cursor.getColumnIndex(strColumnName));
                    tablelcolumn.add(column);
                }

                if (strColumnName.equals("type")) {
                    String columnType = cursor.getString(cursor.getColumnIndex(strColumnName));
                    tablelcolumnType.add(columnType);
                }
            }
        }

        cursor.close();


        values.clear();
        // Entry 0 of SQLIndex is skipped and entry i fills table column i, so column 0 never
        // receives a value here; for example SQLIndex "x,title,200" with columns [id, title, note]
        // sets title from the JSON key "title" and note from extraItems[0].
        String[] progressSplit = SQLIndex.split(",");
        Log.e("onResponse", (String.valueOf(tablelcolumn.size())));
        Log.e("onResponse", (String.valueOf(extraItems.size())));
        String strArraySQLDo;
        for (int i = 1; i < progressSplit.length; i++) {
            Log.e("onResponse", progressSplit[i]);
            isNumeric(progressSplit[i]);
            Log.e("onResponse", (progressSplit[i]));


            // Numeric entries of 200 or more select a stored extra, or "" when none are stored;
            // other numeric entries give ""; a non-numeric entry takes the value of the matching
            // JSON key, the last match winning, or "" if none matches.
            if (isNumeric(progressSplit[i])) {
                if (Integer.parseInt(progressSplit[i]) >= 200) {
                    int iPosSave2Db = Integer.parseInt(progressSplit[i]) - 200;
                    // When extras exist but n - 200 is past their end, get throws
                    // IndexOutOfBoundsException.
                    if (extraItems.size() != 0) {
                        strArraySQLDo = extraItems.get(iPosSave2Db);
                    } else {
                        strArraySQLDo = "";
                    }
                } else {
                    strArraySQLDo = "";
                }
            } else {
                Log.e("onResponse", (tablelcolumn.get(i)));
                strArraySQLDo = "";
                for (int iPosJsonKey = 0; iPosJsonKey < jsonKeys.size(); iPosJsonKey++) {
                    if (jsonKeys.get(iPosJsonKey).equals(progressSplit[i])) {
                        strArraySQLDo = jsonValues.get(iPosJsonKey);
                    }
                }
                Log.e("onResponse", (tablelcolumn.get(i)));

            }

            Log.e("onResponse", (tablelcolumn.get(i)));
            Log.e("onResponse", (strArraySQLDo));
            values.put(tablelcolumn.get(i), strArraySQLDo);


            // For columns declared exactly "integer" in any case, an empty value becomes SQL NULL
            // and a parsable one an Integer; other declared types keep the text put just above.
            if (tablelcolumnType.get(i).equalsIgnoreCase("integer")) {
                try {
                    values.put(tablelcolumn.get(i), strArraySQLDo.isEmpty() ? null : Integer.valueOf(strArraySQLDo));
                } catch (NumberFormatException e) {
                    // 不是整数：保留上面放入的原文，如同 SQLite 在整数列中保存这样的文本
                }
            } else if (tablelcolumnType.get(i).equalsIgnoreCase("text")) {
                values.put(tablelcolumn.get(i), strArraySQLDo);
            }
        }


        // The nullColumnHack "1" matters only if values is empty, which happens when SQLIndex has
        // a single entry.
        db.insert(TableName, "1", values);
        db.close();

        Toast.makeText(context, "保存数据成功！", Toast.LENGTH_SHORT).show();

        Log.e("onResponse", "Version111");
        return "这是Android的返回值，可供js获取";
    }


}
