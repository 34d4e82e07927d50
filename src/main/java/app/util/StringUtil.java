/*
 * Static checks on strings, each returning false for null.
 */
package app.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 非null且至少有一个非空白字符
     */
    public static boolean hasText(String str) {
        // For example, "  " gives false here but true from isNotEmpty.
        return str != null && str.trim().length() > 0;
    }

    /**
     * 非null且长度大于0
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
