/*
 * Copies a single file through streams and adds up file lengths over a folder tree. getPathSize
 * starts from a path string and calls getFileSize for each folder it meets.
 */
package com.lorrabex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 文件工具类
 * </p>
 *
 */
public class FileUtils2 {

    /**
     * Does nothing when oldPath does not exist. Otherwise newPath is created or overwritten with a
     * copy streamed in 4096-byte chunks, and both streams are closed even when a write fails.
     */
    public static void copyFile(String oldPath, String newPath) throws IOException {
        int byteRead = 0;
        // 读取的字节数

        File file = new File(oldPath);

        if (file.exists()) {
            // 文件不存在，就不进行拷贝操作了
            InputStream inputStream = new FileInputStream(oldPath);
            try {
                // 读入原文件
                FileOutputStream fileOutputStream = new FileOutputStream(newPath);
                try {
                    byte[] buffer = new byte[4096];

                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * 递归求取目录文件大小
     */
    public static long getFileSize(File file) throws IOException {
        long size = 0;
        // A null listing, as for a plain file or an unreadable folder, returns the entry's own
        // length; an empty folder sums to 0.
        File flist[] = file.listFiles();

        if (flist == null) {
            return file.length();
        }

        for (File file1 : flist) {
            if (file1.isDirectory()) {
                size = size + getFileSize(file1);
            } else {
                size = size + file1.length();
            }
        }

        return size;
    }

    /**
     * 递归求取目录文件大小
     */
    public static long getPathSize(String path) throws IOException {
        // Same sum as getFileSize, starting from a path string.
        long size = 0;
        File file = new File(path);
        File flist[] = file.listFiles();

        if (flist == null) {
            return file.length();
        }

        for (File file1 : flist) {
            if (file1.isDirectory()) {
                size = size + getFileSize(file1);
            } else {
                size = size + file1.length();
            }
        }

        return size;
    }
}
