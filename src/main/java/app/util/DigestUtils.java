/*
 * Static helpers that compute HMAC-SHA1, HMAC-SHA256, SHA-1, SHA-256 and SHA-512 digests through
 * the JCA, returning raw bytes or hex text from HexUtils. String arguments are encoded as UTF-8
 * before hashing. Each call builds its own Mac or MessageDigest, so nothing is shared between
 * calls, and a checked algorithm or key failure is rethrown unchecked.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest utilities.
 */
public class DigestUtils {
    /**
     * Keys the Mac with the raw key bytes; any failure creating or initialising it is wrapped in
     * RuntimeException, so callers need no checked handling.
     */
    public static byte[] hmacSha1(byte[] data, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA1");

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(keySpec);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        mac.update(data);

        return mac.doFinal();
    }

    /**
     * Both message and salt are UTF-8 encoded, and the salt serves as the HMAC key.
     */
    public static String hmacSha1Hex(String message, String salt) {
        return HexUtils.toHex(hmacSha1(message.getBytes(StandardCharsets.UTF_8), salt.getBytes(StandardCharsets.UTF_8)));
    }

    public static String hmacSha1HexOfBytes(byte[] object, String salt) {
        return HexUtils.toHex(hmacSha1(object, salt.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Takes bytes and returns hex, while hmacSha256OfString below takes strings and returns raw
     * bytes.
     */
    public static String hmacSha256Hex(byte[] message, byte[] salt) {
        return HexUtils.toHex(hmacSha256(message, salt));
    }

    public static byte[] hmacSha256OfString(String message, String salt) {
        return hmacSha256(message.getBytes(StandardCharsets.UTF_8), salt.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Same steps as hmacSha1 with the HmacSHA256 algorithm, returning the 32-byte tag.
     */
    public static byte[] hmacSha256(byte[] data, byte[] key) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA256");

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(keySpec);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        mac.update(data);

        return mac.doFinal();
    }

    public static String sha1HexOfString(String object) {
        return sha1HexOfBytes(object.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * MessageDigest is stateful and not thread-safe, hence a fresh instance per call; update then
     * digest hashes the whole array in one pass.
     */
    public static String sha1HexOfBytes(byte[] object) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        sha1.update(object);
        return HexUtils.toHex(sha1.digest());
    }

    public static byte[] sha1OfString(String object) {
        return sha1OfBytes(object.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Raw 20-byte digest, the unencoded counterpart of sha1HexOfBytes.
     */
    public static byte[] sha1OfBytes(byte[] object) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        sha1.update(object);
        return sha1.digest();
    }

    public static String sha256HexOfString(String object) {
        return sha256HexOfBytes(object.getBytes(StandardCharsets.UTF_8));
    }

    public static String sha256HexOfBytes(byte[] object) {
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        sha256.update(object);
        return HexUtils.toHex(sha256.digest());
    }

    public static byte[] sha256OfString(String object) {
        return sha256OfBytes(object.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Raw 32-byte SHA-256 digest, the unencoded counterpart of sha256HexOfBytes.
     */
    public static byte[] sha256OfBytes(byte[] object) {
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        sha256.update(object);
        return sha256.digest();
    }

    /**
     * Raw 64-byte SHA-512 digest; this class offers no string or hex variant for this algorithm.
     */
    public static byte[] sha512OfBytes(byte[] object) {
        MessageDigest sha512 = null;
        try {
            sha512 = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        sha512.update(object);
        return sha512.digest();
    }
}
