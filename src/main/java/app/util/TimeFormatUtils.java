/*
 * Formats times as text with Locale.ROOT, so the digits do not change with the device language.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时刻的文字形式.
 */
public class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    /**
     * 当前时刻按 pattern 格式化 (如 "HH", "mm").
     */
    public static String formatNow(String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    /**
     * 时与分写作 "HH:mm".
     */
    public static String toTimeValue(int hour, int minute) {
        // The numbers are zero-padded to two digits. For example, 7 and 5 give "07:05".
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }
}
