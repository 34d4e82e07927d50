/*
 * Converts between numbers, strings and byte arrays. The number writers delegate to little, which
 * emits the low bytes of a value in little-endian order; toBytes2Big is the only big-endian
 * writer. The readers take the first array byte as the lowest.
 */
package app.util;

import java.nio.charset.Charset;

/**
 * 字节转换工具. 多字节数值按小端序 (低字节在前) 读写, 与手环回包的解析方式一致
 * (如 twoBytesToInt(data[i + 1], data[i])); 只有 toBytes2Big 是大端序.
 */
public class ByteUtils {
    private ByteUtils() {
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isInvalid(byte[] data) {
        return isEmpty(data);
    }

    /**
     * value 的低 count 个字节, 低字节在前.
     */
    private static byte[] little(long value, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            // The shift moves byte i down to the low 8 bits, and the cast keeps only those bits.
            // For example, 0x1234 with count 2 gives {0x34, 0x12}.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] intToBytes(int value) {
        return little(value, 4);
    }

    /**
     * 4 字节 (时间戳以秒计, 坐标以微度计).
     */
    public static byte[] longToBytes(long value) {
        // Only the low 4 bytes of the long are written; higher bytes are dropped.
        return little(value, 4);
    }

    public static byte[] shortToBytes(int value) {
        return little(value, 2);
    }

    public static byte[] toBytes2Little(int value) {
        return little(value, 2);
    }

    public static byte[] toBytes2Big(int value) {
        // For example, 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] toBytes4(int value) {
        return little(value, 4);
    }

    /**
     * 有符号值 (如时区) 以 4 字节补码写出.
     */
    public static byte[] toBytesSigned(int value) {
        return little(value, 4);
    }

    public static byte[] toBytes(long value) {
        return little(value, 8);
    }

    public static byte[] toBytes(int value) {
        return little(value, 4);
    }

    /**
     * ARGB 颜色转为 2 字节 RGB565.
     */
    public static byte[] colorToBytes(int color) {
        // The RGB565 value is written low byte first.
        return little(ColorUtils.convertPixel(color), 2);
    }

    public static byte charToByte(char c) {
        // Keeps only the low 8 bits of the char.
        return (byte) c;
    }

    /**
     * 按字符截断, 使编码结果不超过 max 字节; null 得到空数组.
     */
    public static byte[] stringToBytes(String text, int max, Charset charset) {
        if (text == null) {
            return new byte[0];
        }
        byte[] bytes = text.getBytes(charset);
        // Each pass drops one char, or two when the last char is a low surrogate so that a pair
        // stays whole, then encodes again. For example, "ab中" is 5 bytes in UTF-8; with max 4 it
        // becomes "ab", 2 bytes.
        for (int end = text.length(); bytes.length > max; ) {
            end = Character.isLowSurrogate(text.charAt(end - 1)) ? end - 2 : end - 1;
            bytes = text.substring(0, end).getBytes(charset);
        }
        return bytes;
    }

    /**
     * 定长字段: 截断到 max 字节后以 0 补足; null 返回 null.
     */
    public static byte[] encodeFixed(String text, int max, Charset charset) {
        if (text == null) {
            return null;
        }
        // The new array is all zeros, so any bytes after the text serve as padding.
        byte[] fixed = new byte[max];
        byte[] bytes = stringToBytes(text, max, charset);
        System.arraycopy(bytes, 0, fixed, 0, bytes.length);
        return fixed;
    }

    public static long bytesToLong(byte[] data) {
        long value = 0;
        // The loop starts at the last byte, so data[0] ends up lowest. For example, {0x34, 0x12}
        // reads as 0x1234.
        for (int i = data.length - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    public static int bytesToInt(byte[] data) {
        // The cast keeps only the low 32 bits.
        return (int) bytesToLong(data);
    }

    public static int twoBytesToInt(byte high, byte low) {
        // Both bytes are masked first, so a negative byte does not extend its sign into the
        // result.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int unsignedByte(byte b) {
        return b & 0xFF;
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Writes two uppercase digits per byte. For example, -1 gives "FF".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
