/*
 * Stores one row per file in a single SQLite table on external storage and answers lookups over
 * it. insertFile writes a row with name, style, path, size, hash and up to fifteen words, and
 * updateContents later fills Contents by file name for the Contents lookups and getAllContents to
 * read. Word lookups run one query per Divide column and join the results in column order.
 * exportToJson dumps every row as JSON and also saves it to a file. All instances share the one
 * database file chosen in dbPath, and insertFile reuses one ContentValues field across calls.
 */
package cn.brimetec.chat.kit.workspace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.lorrabex.FileBean;
import com.lorrabex.FileOps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLite helper for the FileName table. Each row holds one file's name, style, path, size and
 * hash, plus its words spread over the columns Divide0 to Divide14, which the lookups below match
 * by exact value (Divide0 to Divide13).
 */
public class FileNameDbHelper extends SQLiteOpenHelper {

    String lastName;

    /**
     * Shared by every insertFile call on this instance, which is why insertFile clears it first;
     * without the clear, Divide columns from a longer earlier word list would leak into the next
     * row.
     */
    ContentValues values = new ContentValues();//用来存放文件信息的一个容器

    /**
     * Kept for exportToJson, which needs it to find the app's database folder for the JSON copy.
     */
    private Context context;

    /**
     * Every data column is TEXT, Size included, so sizes are stored and compared as strings;
     * FileName has no UNIQUE constraint, so several rows may share a name.
     */
    public static final String CREATE_TABLE_SQL = "Create table FileName" +
            "(" + //表中的各个列
            "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "FileName TEXT," +
            "Divide0  TEXT," +
            "Divide1  TEXT," +
            "Divide2  TEXT," +
            "Divide3  TEXT," +
            "Divide4  TEXT," +
            "Divide5  TEXT," +
            "Divide6  TEXT," +
            "Divide7  TEXT," +
            "Divide8  TEXT," +
            "Divide9  TEXT," +
            "Divide10  TEXT," +
            "Divide11  TEXT," +
            "Divide12  TEXT," +
            "Divide13  TEXT," +
            "Divide14  TEXT," +
            "FileStyle TEXT," +
            "Contents   TEXT," +
            "Path       TEXT," +
            "Size TEXT," +
            "HASH  TEXT)";

    /**
     * Matches only the first word column, so a word stored in Divide1 or later is not found here;
     * IDs come back in the order SQLite returns the rows, and an empty list means no match.
     */
    public ArrayList<Integer> findIdsByDivide0(String Divide0) {
        ArrayList<Integer> ids = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM FileName WHERE Divide0=?", new String[]{Divide0});
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        return ids;
    }
    /**
     * Queries by the first entry of ids and collects every FileName the query returns.
     */
    public ArrayList<String> getFileNamesByIds(ArrayList<Integer> ids) {
        ArrayList<String> FileNameList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select FileName from FileName where ID = ?;", new String[]{ids.get(0)
                        .toString()});
        while (cursor.moveToNext()) {
            FileNameList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return FileNameList;
    }
    /**
     * WordList must hold at least one entry, because Divide0 is read without a size check. Entries
     * map by position to Divide0 through Divide14, and any entry past the fifteenth is dropped;
     * for example, three words fill Divide0 to Divide2 and leave Divide3 to Divide14 NULL.
     */
    public void insertFile(String File_Name,ArrayList WordList,File file,String fileHash,String FILE_STYLE,String size,String path){
        SQLiteDatabase db = this.getWritableDatabase();

        // Resets the shared container so only this call's columns go into the insert.
        values.clear();
        values.put("FileStyle",  FILE_STYLE);
        values.put("Path", path);
        values.put("FileName", File_Name);

        // A null or empty hash is stored as a fixed placeholder text, so HASH is never NULL for
        // rows written here.
        if (fileHash != null && !fileHash.isEmpty()) {
            values.put("HASH", fileHash);
        }else{
            values.put("HASH","无");
        }
        values.put("Size", size);

        values.put( "Divide0", WordList.get(0).toString());
        if(WordList.size()>1){
            values.put( "Divide1", WordList.get(1).toString());
        }
        if(WordList.size()>2){
            values.put( "Divide2", WordList.get(2).toString());
        }if(WordList.size()>3){
            values.put( "Divide3", WordList.get(3).toString());
        }if(WordList.size()>4){
            values.put( "Divide4", WordList.get(4).toString());
        }if(WordList.size()>5){
            values.put( "Divide5", WordList.get(5).toString());
        }if(WordList.size()>6){
            values.put( "Divide6", WordList.get(6).toString());
        }if(WordList.size()>7){
            values.put( "Divide7", WordList.get(7).toString());
        }if(WordList.size()>8){
            values.put( "Divide8", WordList.get(8).toString());
        }if(WordList.size()>9){
            values.put( "Divide9", WordList.get(9).toString());
        }if(WordList.size()>10){
            values.put( "Divide10", WordList.get(10).toString());
        }if(WordList.size()>11){
            values.put( "Divide11", WordList.get(11).toString());
        }if(WordList.size()>12){
            values.put( "Divide12", WordList.get(12).toString());
        }if(WordList.size()>13){
            values.put( "Divide13", WordList.get(13).toString());
        }if(WordList.size()>14){
            values.put( "Divide14", WordList.get(14).toString());
        }
        // Contents is not set here; it stays NULL until updateContents writes it for this file
        // name.
        db.insert("FileName", "1", values);
        db.close();

    }
    /**
     * Exact match on the whole Contents text, so the rows found are only those whose Contents
     * updateContents set to this same string.
     */
    public ArrayList<String> getFileNamesByContents(String contents) {
        ArrayList<String> FileNameList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select FileName from FileName where Contents = ?",new String[]{contents});
        while (cursor.moveToNext()) {
            FileNameList.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return FileNameList;
    }
    /**
     * Runs one query per column from Divide0 to Divide13 and appends the hashes column by column,
     * so the order follows the column, not the row. For example, if the word is in Divide2 of row
     * A and Divide0 of row B, B's hash comes first, then A's. A row holding the word in two
     * columns gives its hash twice.
     */
    public ArrayList<String> getHashesByDivide(String Divide) {
        ArrayList<String> HashList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor0 = db.rawQuery("select HASH from FileName where Divide0 = ?", new String[]{Divide});
        Cursor cursor1 = db.rawQuery("select HASH from FileName where Divide1 = ?", new String[]{Divide});
        Cursor cursor2 = db.rawQuery("select HASH from FileName where Divide2 = ?", new String[]{Divide});
        Cursor cursor3 = db.rawQuery("select HASH from FileName where Divide3 = ?", new String[]{Divide});
        Cursor cursor4 = db.rawQuery("select HASH from FileName where Divide4 = ?", new String[]{Divide});
        Cursor cursor5 = db.rawQuery("select HASH from FileName where Divide5 = ?", new String[]{Divide});
        Cursor cursor6 = db.rawQuery("select HASH from FileName where Divide6 = ?", new String[]{Divide});
        Cursor cursor7 = db.rawQuery("select HASH from FileName where Divide7 = ?", new String[]{Divide});
        Cursor cursor8 = db.rawQuery("select HASH from FileName where Divide8 = ?", new String[]{Divide});
        Cursor cursor9 = db.rawQuery("select HASH from FileName where Divide9 = ?", new String[]{Divide});
        Cursor cursor10 = db.rawQuery("select HASH from FileName where Divide10 = ?", new String[]{Divide});
        Cursor cursor11 = db.rawQuery("select HASH from FileName where Divide11 = ?", new String[]{Divide});
        Cursor cursor12 = db.rawQuery("select HASH from FileName where Divide12 = ?", new String[]{Divide});
        Cursor cursor13 = db.rawQuery("select HASH from FileName where Divide13 = ?", new String[]{Divide});
        while (cursor0.moveToNext()) {
            HashList.add(cursor0.getString(0));
        }
        while (cursor1.moveToNext()) {
            HashList.add(cursor1.getString(0));
        }
        while (cursor2.moveToNext()) {
            HashList.add(cursor2.getString(0));
        }
        while (cursor3.moveToNext()) {
            HashList.add(cursor3.getString(0));
        }
        while (cursor4.moveToNext()) {
            HashList.add(cursor4.getString(0));
        }
        while (cursor5.moveToNext()) {
            HashList.add(cursor5.getString(0));
        }
        while (cursor6.moveToNext()) {
            HashList.add(cursor6.getString(0));
        }
        while (cursor7.moveToNext()) {
            HashList.add(cursor7.getString(0));
        }
        while (cursor8.moveToNext()) {
            HashList.add(cursor8.getString(0));
        }
        while (cursor9.moveToNext()) {
            HashList.add(cursor9.getString(0));
        }
        while (cursor10.moveToNext()) {
            HashList.add(cursor10.getString(0));
        }
        while (cursor11.moveToNext()) {
            HashList.add(cursor11.getString(0));
        }
        while (cursor12.moveToNext()) {
            HashList.add(cursor12.getString(0));
        }
        while (cursor13.moveToNext()) {
            HashList.add(cursor13.getString(0));
        }
        // Each of the fourteen cursors is closed only after all of them have been read.
        closeCursors(cursor0, cursor1, cursor2, cursor3, cursor4, cursor5, cursor6,
                cursor7, cursor8, cursor9, cursor10, cursor11, cursor12, cursor13);
        return HashList;
    }
    public String getFileNameOrBlank(File file){
        if (Boolean.valueOf(file.getName().endsWith(""))){
            return file.getName();
        } else {
            return " ";
        }
    }
    /**
     * Same column-by-column search as getHashesByDivide, but collects FileName; the same name can
     * appear more than once, when one row matches in several columns or several rows share a name.
     */
    public ArrayList<String> getFileNamesByDivide(String Divide) {
        ArrayList<String> FileNameList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor0 = db.rawQuery("select FileName from FileName where Divide0 = ?", new String[]{Divide});
        Cursor cursor1 = db.rawQuery("select FileName from FileName where Divide1 = ?", new String[]{Divide});
        Cursor cursor2 = db.rawQuery("select FileName from FileName where Divide2 = ?", new String[]{Divide});
        Cursor cursor3 = db.rawQuery("select FileName from FileName where Divide3 = ?", new String[]{Divide});
        Cursor cursor4 = db.rawQuery("select FileName from FileName where Divide4 = ?", new String[]{Divide});
        Cursor cursor5 = db.rawQuery("select FileName from FileName where Divide5 = ?", new String[]{Divide});
        Cursor cursor6 = db.rawQuery("select FileName from FileName where Divide6 = ?", new String[]{Divide});
        Cursor cursor7 = db.rawQuery("select FileName from FileName where Divide7 = ?", new String[]{Divide});
        Cursor cursor8 = db.rawQuery("select FileName from FileName where Divide8 = ?", new String[]{Divide});
        Cursor cursor9 = db.rawQuery("select FileName from FileName where Divide9 = ?", new String[]{Divide});
        Cursor cursor10 = db.rawQuery("select FileName from FileName where Divide10 = ?", new String[]{Divide});
        Cursor cursor11 = db.rawQuery("select FileName from FileName where Divide11 = ?", new String[]{Divide});
        Cursor cursor12 = db.rawQuery("select FileName from FileName where Divide12 = ?", new String[]{Divide});
        Cursor cursor13 = db.rawQuery("select FileName from FileName where Divide13 = ?", new String[]{Divide});
        while (cursor0.moveToNext()) {
            FileNameList.add(cursor0.getString(0));
        }
        while (cursor1.moveToNext()) {
            FileNameList.add(cursor1.getString(0));
        }
        while (cursor2.moveToNext()) {
            FileNameList.add(cursor2.getString(0));
        }
        while (cursor3.moveToNext()) {
            FileNameList.add(cursor3.getString(0));
        }
        while (cursor4.moveToNext()) {
            FileNameList.add(cursor4.getString(0));
        }
        while (cursor5.moveToNext()) {
            FileNameList.add(cursor5.getString(0));
        }
        while (cursor6.moveToNext()) {
            FileNameList.add(cursor6.getString(0));
        }
        while (cursor7.moveToNext()) {
            FileNameList.add(cursor7.getString(0));
        }
        while (cursor8.moveToNext()) {
            FileNameList.add(cursor8.getString(0));
        }
        while (cursor9.moveToNext()) {
            FileNameList.add(cursor9.getString(0));
        }
        while (cursor10.moveToNext()) {
            FileNameList.add(cursor10.getString(0));
        }
        while (cursor11.moveToNext()) {
            FileNameList.add(cursor11.getString(0));
        }
        while (cursor12.moveToNext()) {
            FileNameList.add(cursor12.getString(0));
        }
        while (cursor13.moveToNext()) {
            FileNameList.add(cursor13.getString(0));
        }
        closeCursors(cursor0, cursor1, cursor2, cursor3, cursor4, cursor5, cursor6,
                cursor7, cursor8, cursor9, cursor10, cursor11, cursor12, cursor13);
        return FileNameList;
    }

    /**
     * Closes each cursor in the order given; none of the arguments may be null.
     */
    private static void closeCursors(Cursor... cursors) {
        for (Cursor c : cursors) {
            c.close();
        }
    }
    /**
     * Reads every row with all columns and keeps only Contents, so rows not yet reached by
     * updateContents add null entries to the list.
     */
    public ArrayList<String> getAllContents() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> contents = new ArrayList<>();

        Cursor cursor = db.query("FileName",null,null,null,null,null,null,null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String Contents = cursor.getString(cursor.getColumnIndex("Contents"));
                contents.add(Contents);
            }
            cursor.close();
        }
        return contents;
    }
    /**
     * Turns each row into one JSON object keyed by column name. Values are read with getString, so
     * ID becomes text too (an ID of 7 is written as "7"), and a NULL column becomes an empty
     * string rather than being left out.
     */
    public JSONArray exportToJson() {
        SQLiteDatabase db = this.getReadableDatabase();
        String TABLE_NAME = "FileName";
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        JSONArray resultSet = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    // A failure on one column is logged and that key is skipped, so the row object
                    // is still added with its other columns.
                    try {
                        if (cursor.getString(i) != null) {
                            Log.d("TAG_NAME", cursor.getString(i));
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        Log.d("TAG_NAME", e.getMessage());
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        Log.d("TAG_NAME", resultSet.toString());
        // The same JSON that is returned is also written to the app's database folder as jsonfile.db.
        FileOps.saveJson(resultSet.toString(), context.getDatabasePath("jsonfile.db").getParent(), "jsonfile.db");
        return resultSet;
    }
    /**
     * Returns the HASH of the first row with this exact file name; later rows with the same name
     * are ignored.
     */
    public String getHashByFileName(String FileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select HASH from FileName where FileName = ?", new String[]{FileName});
        try {
            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Gives the Path of each row whose Contents equals the argument exactly, in the order SQLite
     * returns them.
     */
    public ArrayList<String> getPathsByContents(String contents) {
        ArrayList<String> pathList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select Path from FileName where Contents = ?", new String[]{contents});
        while (cursor.moveToNext()) {
            pathList.add(cursor.getString(0));
        }
        cursor.close();
        return pathList;
    }

    /**
     * Returns the Size text of the first row with this exact file name, as stored by insertFile.
     */
    public String getSizeByFileName(String FileName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select Size from FileName where FileName = ?", new String[]{FileName});
        try {
            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds one FileBean per row with only its name set; no other column is copied into the bean.
     */
    public List<FileBean> getAllFiles() {
        SQLiteDatabase db = this.getWritableDatabase();
        List<FileBean> fileBeans = new ArrayList<>();
        Cursor cursor = db.query("FileName",null,null,null,null,null,null,null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String Contents = cursor.getString(cursor.getColumnIndex("FileName"));
                FileBean wordBean = new FileBean();
                wordBean.setName(Contents);
                fileBeans.add(wordBean);
            }
            cursor.close();
        }
        return fileBeans;
    }

    /**
     * Sets Contents on every row whose FileName matches, since names need not be unique, and
     * returns how many rows changed, which is 0 when none match.
     */
    public int updateContents(String filenames, String contents) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Contents", contents);
        String whereClause = "FileName=?";//修改条件
        String[] whereArgs = {filenames};//修改条件的参数
        int rows = db.update("FileName", cv, whereClause, whereArgs);//返回值：修改的行
        db.close();
        return rows;
    }


    /**
     * The name argument is not used. The database is always opened at the fixed path below on
     * external storage (its folder made when missing), so every instance shares that one file.
     */
    public FileNameDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbPath(), factory, version);
        this.context = context;
    }

    /**
     * Static because it is called inside the super(...) argument, before the instance exists. The
     * parent folders are made first so SQLite can create the database file inside them.
     */
    private static String dbPath() {
        File file = new File(Environment.getExternalStorageDirectory(), "00MetaDataWallet/我的文创资源/文创数据库/FileName.db");
        file.getParentFile().mkdirs();
        return file.getPath();
    }

    /**
     * Called by SQLiteOpenHelper only when the database file has no schema yet, so the table is
     * created once per file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Left empty, so raising the version number changes nothing in the table; the existing schema
     * and rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
