/*
 * Formats bytes as lowercase hexadecimal.
 */
package app.util;

/**
 * 十六进制工具
 */
public class HexUtils {

    /**
     * 转为小写十六进制字符串，每字节两位
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking the high nibble after the shift drops the sign bits; forDigit returns
            // lowercase. For example, (byte) 0xAB gives "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
