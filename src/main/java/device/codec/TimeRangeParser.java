/*
 * Converts a 4-byte payload holding two 16-bit values into start and end hours and minutes.
 */
package device.codec;

import app.health.metric.TimeRange;
import app.util.ByteUtils;

public class TimeRangeParser {
    private TimeRangeParser() {
    }

    public static TimeRange parseTimeRange(byte[] data) {
        if (ByteUtils.isEmpty(data) || data.length != PACKET_LENGTH) {
            return null;
        }

        int index = 0;
        byte[] buffer = new byte[2];
        System.arraycopy(data, index, buffer, 0, 2);
        index += 2;
        // Both values pass the later byte first; a value of 570 becomes 9:30 through / 60 and %
        // 60. Only payloads of exactly 4 bytes are accepted.
        long start = ByteUtils.twoBytesToInt(buffer[1], buffer[0]);
        System.arraycopy(data, index, buffer, 0, 2);
        long end = ByteUtils.twoBytesToInt(buffer[1], buffer[0]);
        // values are minutes of the day
        int startHour = (int) (start / 60L);
        int startMinute = (int) (start % 60L);
        int endHour = (int) (end / 60L);
        int endMinute = (int) (end % 60L);
	        return new TimeRange(startHour, startMinute, endHour, endMinute);
    }

    private static final int PACKET_LENGTH = 4;
}
