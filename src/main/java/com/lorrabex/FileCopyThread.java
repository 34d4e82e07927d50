/*
 * Copies a file or folder tree on a background thread into a target folder under a free name, then
 * tells the FileManager's handler whether it worked and reloads that folder. Static helpers
 * describe a folder tree either as XML elements or as a text listing, using SHA-256 hashes,
 * formatted dates and decimal sizes. startThread launches a copy: it builds a fresh FileCopyThread
 * that carries this instance's manager and targetPath, sets the given path as its source and
 * starts it. targetPath has to be set, through setTarget or directly, before startThread is
 * called.
 */
package com.lorrabex;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.fileops.PathUtils;
import markup.dom.XmlElement;

class FileCopyThread extends Thread {
    /**
     * FileManager whose messageHandler receives the result text and whose fileOperator lists the
     * target folder again after a copy.
     */
    FileManager manager;

    private Context context;

    /**
     * Folder the copy lands in; run reloads it when done.
     */
    String targetPath;

    /**
     * Root of what run copies, either a plain file or a directory.
     */
    File source;

    int priority;

    /**
     * Walks directory depth first and adds, for each entry, a "Folder" element (name, lastModify)
     * or a "File" element (also size, hash and path) under xmlElement, recursing into each
     * folder's new element. Returns xmlElement itself, or null when an exception escapes this
     * level; a nested call catches its own exceptions, so the parent still returns its element.
     */
    public static XmlElement appendDirectory(File directory, XmlElement xmlElement) {
        try {
            File[] files = directory.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        XmlElement element = xmlElement.addElement("Folder");
                        element.addAttribute("name", file.getName());
                        element.addAttribute("lastModify", formatDate(file.lastModified()));

                        appendDirectory(file, element);
                    } else {
                        XmlElement element = xmlElement.addElement("File");
                        element.addAttribute("name", file.getName());
                        element.addAttribute("lastModify", formatDate(file.lastModified()));
                        element.addAttribute("size", FileCopyThread.formatSize(file.length()));
                        element.addAttribute("hash", hashFile(file));
                        // path keeps what follows the first "00MetaDataWallet" in the file path,
                        // since 16 is that marker's length, so ".../00MetaDataWallet/a/b.txt"
                        // gives "/a/b.txt".
                        int index = file.getPath().indexOf("00MetaDataWallet");
                        element.addAttribute("path", file.getPath().substring(index + 16));
                    }

                    // Prints the whole element built so far after each entry, so a folder of n
                    // entries prints it n times.
                    System.out.println(xmlElement.asXml());
                }
            }

            return xmlElement;
        } catch (Exception e) {
            System.err.println("异常" + e);
        }

        return null;
    }

    /**
     * Appends one block per file, found depth first, to list and returns the grown string; folders
     * add no block of their own. Each block is "\n\n##\n", then the path after the marker, the raw
     * byte length and the date separated by commas, then "\n\n". On an exception the text gathered
     * so far is returned.
     */
    public static String buildDirectoryListing(File directory, String list) {
        try {
            File[] files = directory.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // The string is threaded through the recursion: the child returns list
                        // plus its own files, and that becomes this level's list.
                        list = buildDirectoryListing(file, list);
                    } else {
                        int index = file.getPath().indexOf("00MetaDataWallet");
                        list += String.format("\n\n##\n%s, %s, %s\n\n", file.getPath().substring(index + 16),
                                file.length(), formatDate(file.lastModified()));

                        System.out.println("目录建立成功! 耗时:" + list + "ms");
                    }
                }
            }

            System.out.println("目录建立成功! 耗时:" + list + "ms");
            return list;
        } catch (Exception e) {
            System.err.println("异常" + e);
        }

        return list;
    }

    /**
     * Returns the SHA-256 of the file as 64 lowercase hex characters, or "" if reading or hashing
     * fails, so one unreadable file does not stop appendDirectory.
     */
    private static String hashFile(File file) {
        try {
            return computeDigest(file, "SHA-256");
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Streams the file through MessageDigest in 1024-byte chunks, so a large file is not held in
     * memory whole, and closes the stream in finally even when reading throws. hashType must name
     * an algorithm the platform supports, or getInstance throws.
     */
    private static String computeDigest(File fileToHash, String hashType) throws Exception {
        InputStream is = new FileInputStream(fileToHash);
        try {
            byte[] buffer = new byte[1024];

            MessageDigest complete = MessageDigest.getInstance(hashType);
            int numRead;
            while ((numRead = is.read(buffer)) > 0) {
                complete.update(buffer, 0, numRead);
            }
            byte[] b = complete.digest();

            return FileCopyThread.toHex(b);
        } finally {
            is.close();
        }
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" on a 24-hour clock in the default time
     * zone.
     */
    public static String formatDate(Long date) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(date);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String dateString = format.format(calendar.getTime());

        return dateString;
    }

    /**
     * Decimal units, base 1000, three decimals. For example, 999 gives "999B", 1500 gives "1.500K"
     * and 1050 gives "1.050K". Lengths of 10^12 and above give "0".
     */
    public static String formatSize(Long length) {
        String bytes;

        if (length < 1000) {
            bytes = length + "B";
        } else {
            if (length < 1000 * 1000) {
                bytes = String.format("%d.%03dK", length / 1000, length % 1000);
            } else {
                if (length < (1000 * 1000 * 1000)) {
                    // The fraction is the next group of three digits below the unit: 2,345,678
                    // gives 2, and 345,678 / 1000 = 345, so the result is "2.345M".
                    bytes = String.format("%d.%03dM", length / 1000 / 1000, length % (1000 * 1000) / 1000);
                } else {
                    if (length < 1000L * 1000 * 1000 * 1000) {
                        // Gigabytes work the same way: 3,456,789,012 gives 3, and 456,789,012 /
                        // 1,000,000 = 456, so the result is "3.456G". The int constants fit
                        // because 10^9 is below Integer.MAX_VALUE.
                        bytes = String.format("%d.%03dG", length / 1000 / 1000 / 1000, length % (1000 * 1000 * 1000) / 1000 / 1000);
                    } else {
                        bytes = "0";
                    }
                }
            }
        }

        return bytes;
    }

    /**
     * Turns each byte into two lowercase hex digits. b & 0xFF maps a negative byte such as -1 to
     * 255, giving "ff", and a one-digit result such as 10, giving "a", gets a leading zero, "0a".
     */
    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }

    /**
     * Copies source (a folder with everything in it) into targetPath under the thread's name, or
     * under "name(1).ext" and so on when that is taken, then reports and shows the folder.
     */
    @Override
    public void run() {
        File target = new File(targetPath, getName());
        // Tries numbered variants from 1 upward until one names no existing entry, so repeated
        // pastes of one name never overwrite each other.
        for (int i = 1; target.exists(); i++) {
            target = new File(targetPath, PathUtils.insertBeforeExtension(getName(), "(" + i + ")"));
        }
        boolean copied = false;
        try {
            copyTree(source, target);
            copied = true;
        } catch (IOException e) {
            System.err.println("异常" + e);
        }
        // Message 53 carries the text to show. It reports success only if copyTree threw no
        // IOException and the target exists afterwards.
        manager.messageHandler.obtainMessage(53, copied && target.exists() ? "粘贴成功！" : "粘贴失败！").sendToTarget();
        // Reloads the target folder whether or not the copy worked, so a partial copy also shows
        // up.
        manager.fileOperator.reloadPath(targetPath, 0);
    }

    /**
     * A null listFiles means from is not a readable directory, so it is copied as a file.
     * Otherwise the target folder is created with its parents before the children are copied into
     * it, which also reproduces empty folders. The first IOException stops the walk and leaves a
     * partial copy.
     */
    private static void copyTree(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            FileUtils2.copyFile(from.getPath(), to.getPath());
            return;
        }
        to.mkdirs();
        for (File file : files) {
            copyTree(file, new File(to, file.getName()));
        }
    }

    /**
     * Copies byte for byte in 1024-byte chunks, truncating any existing targetFile, and closes
     * whichever streams were opened in finally.
     */
    public void copyFile(File sourceFile, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outStream = null;

        try {
            inputStream = new FileInputStream(sourceFile);
            outStream = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];

            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    public void startThread(String name) {
        try {
            System.err.println(targetPath);

            // name is a path; its last segment becomes the new thread's name, which run uses as
            // the name of the copy inside targetPath.
            File file = new File(name);

            // The new thread gets this instance's manager, target and priority value and the file
            // name as its thread name, while its scheduling priority is always MAX_PRIORITY.
            FileCopyThread copyThread = new FileCopyThread();
            copyThread.manager = manager;
            copyThread.targetPath = targetPath;
            copyThread.source = file;
            copyThread.priority = priority;
            copyThread.setName(file.getName());
            copyThread.setPriority(MAX_PRIORITY);
            copyThread.start();
        } catch (Exception e) {
            System.err.println("异常" + e);
        }
    }

    public void setTarget(String value) {
        targetPath = value;
    }
}
