package com.lorrabex;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写小工具
 */
public class FileOps {

    /**
     * Writes json as UTF-8 to dir/name, making dir when missing; a failure is logged.
     */
    public static boolean saveJson(String json, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(json.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Log.e("FileOps", "保存失败: " + dir + "/" + name, e);
            return false;
        }
    }
}
