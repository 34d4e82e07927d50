/*
 * Reads the hour of day from a fresh Calendar, so the result follows the device's current time
 * zone.
 */
package app.protocol.util;

import java.util.Calendar;

public class ClockUtils {
    private ClockUtils() {
    }

    /**
     * 当前小时 (0-23), 按本机时区.
     */
    public static int currentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
