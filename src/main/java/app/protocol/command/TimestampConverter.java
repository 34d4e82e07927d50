package app.protocol.command;

import java.util.TimeZone;

/**
 * 手环按本地钟点计时; 转换为 Date 可用的 UTC 毫秒时要减去本机时区偏移.
 */
public class TimestampConverter {
    private TimestampConverter() {
    }

    public static long toLocal(long time) {
        return time - TimeZone.getDefault().getOffset(time);
    }
}
