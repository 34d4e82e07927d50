package app.core.util;

import java.io.File;
import java.io.IOException;

/**
 * The firmware folder: a kept file by its hash, and emptying it.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The file in dir whose MD5 is hash, or null.
     */
    public static File find(File dir, String hash) throws IOException {
        File[] files = dir.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                if (hash.equalsIgnoreCase(FileVerifier.md5(file))) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Deletes the files in dir.
     */
    public static void clear(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}
