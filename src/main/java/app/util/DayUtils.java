/*
 * Computes day boundaries and minute slots with a fresh Calendar, using the device's current time
 * zone.
 */
package app.util;

import java.util.Calendar;

/**
 * 按本机时区计算的日界与当天的时段序号.
 */
public class DayUtils {
    private DayUtils() {
    }

    /**
     * 今天 0 点的毫秒时间戳, 再加 dayOffset 天 (-1 为昨天 0 点).
     */
    public static long getDayStart(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day is added after the clock fields are zeroed, so the result is still midnight, and
        // Calendar carries the offset across month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * 当前时刻所在时段的序号, 每段一分钟 (0..1439): 一天的记录中在它之前的是今天的,
     * 从它起的还是昨天的.
     */
    public static int getCurrentSlotIndex() {
        Calendar calendar = Calendar.getInstance();
        // For example, 14:30 gives 14 × 60 + 30 = 870.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
