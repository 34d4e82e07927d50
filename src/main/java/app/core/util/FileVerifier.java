package app.core.util;

import app.util.HexUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a file against its hash: the MD5 in hex, as the firmware server's detail reply gives it
 * (DetailMetric's md5), case ignored.
 */
public final class FileVerifier {
    private FileVerifier() {
    }

    public static boolean verify(String hash, File file) {
        try {
            return hash != null && hash.equalsIgnoreCase(md5(file));
        } catch (IOException e) {
            return false;
        }
    }

    static String md5(File file) throws IOException {
        try {
            return HexUtils.toHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
