package app.util;

import java.util.UUID;

/**
 * id util.
 */
public class IdUtils {

    public static long currentTimestamp() {
        return Clock.now();
    }

    private static long lastTimestampId;

    /** The current millisecond, moved past the last one handed out so that two ids never match. */
    public static synchronized long nextTimestampId() {
        lastTimestampId = Math.max(currentTimestamp(), lastTimestampId + 1);
        return lastTimestampId;
    }

    public static long nextSnowflakeId() {
        return SnowflakeIdWorker.getInstance().nextId();
    }

    public static String randomUuid() {
        // Dashes are removed, giving 32 hex characters instead of the usual 36.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
