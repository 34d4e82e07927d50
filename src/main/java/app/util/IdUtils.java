package app.util;

import java.util.UUID;

/**
 * id util.
 */
public class IdUtils {

    public static long currentTimestamp() {
        return Clock.now();
    }

    public static long nextSnowflakeId() {
        return SnowflakeIdWorker.getInstance().nextId();
    }

    public static String randomUuid() {
        // Dashes are removed, giving 32 hex characters instead of the usual 36.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
