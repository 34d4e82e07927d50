/*
 * Reads the wall clock in milliseconds. SnowflakeIdWorker takes its timestamps from here.
 */
package app.util;

/**
 * 时钟
 */
public class Clock {

    /**
     * 当前时间戳（毫秒）
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
