/*
 * Decodes an activity summary of steps, distance and calories, plus an optional floors value, from
 * either 4-byte or 3-byte fields. Both methods read the fields in a fixed order through one reused
 * buffer. They return null when the length is not a whole number of fields or holds fewer than
 * three fields.
 */
package device.codec;

import app.health.metric.ActivitySummary;
import app.util.ByteUtils;

public class CounterParser {
    private CounterParser() {
    }

    /**
     * Field order is steps, calories, distance, then optional floors. Calories are divided by
     * 10000 and distance by 100 using integer division, so a raw distance of 12345 becomes 123.
     */
    public static ActivitySummary parseCounters(byte[] data) {
        if (ByteUtils.isEmpty(data) || data.length % RECORD_SIZE_4 != 0 || data.length < 3 * RECORD_SIZE_4) {
            return null;
        }

        int offset = 0;
        byte[] temp = new byte[RECORD_SIZE_4];
	        System.arraycopy(data, offset, temp, 0, RECORD_SIZE_4);
	        offset += RECORD_SIZE_4;
        int steps = ByteUtils.bytesToInt(temp);
	        System.arraycopy(data, offset, temp, 0, RECORD_SIZE_4);
	        offset += RECORD_SIZE_4;
        int calories = ByteUtils.bytesToInt(temp);
        calories /= 10000;
	        System.arraycopy(data, offset, temp, 0, RECORD_SIZE_4);
	        offset += RECORD_SIZE_4;
        int distance = ByteUtils.bytesToInt(temp);
        distance /= 100;
        ActivitySummary summary = new ActivitySummary(steps, distance, calories);
        // A fourth field, when present, is read as floors; any fields after it are ignored.
        if (offset < data.length) {
            System.arraycopy(data, offset, temp, 0, RECORD_SIZE_4);
            int floor = ByteUtils.bytesToInt(temp);
	            summary.setFloors(floor);
        }
        return summary;
    }

    /**
     * Follows the same length rules with 3-byte fields, but the order is steps, distance, calories
     * and no value is scaled. Lengths 9 and 12 are accepted; 10 is not.
     */
    public static ActivitySummary parseCountersCompact(byte[] data) {
        if (ByteUtils.isEmpty(data) || data.length % RECORD_SIZE_3 != 0 || data.length < 3 * RECORD_SIZE_3) {
            return null;
        }
        int offset = 0;
        byte[] temp = new byte[RECORD_SIZE_3];
	        System.arraycopy(data, offset, temp, 0, RECORD_SIZE_3);
	        offset += RECORD_SIZE_3;
        int steps = ByteUtils.bytesToInt(temp);
	        System.arraycopy(data, offset, temp, 0, RECORD_SIZE_3);
	        offset += RECORD_SIZE_3;
        int distance = ByteUtils.bytesToInt(temp);
	        System.arraycopy(data, offset, temp, 0, RECORD_SIZE_3);
	        offset += RECORD_SIZE_3;
        int calories = ByteUtils.bytesToInt(temp);
        ActivitySummary summary = new ActivitySummary(steps, distance, calories);
        if (offset < data.length) {
            System.arraycopy(data, offset, temp, 0, RECORD_SIZE_3);
            int floor = ByteUtils.bytesToInt(temp);
	            summary.setFloors(floor);
        }
        return summary;
    }

    private static final int RECORD_SIZE_3 = 3;
    private static final int RECORD_SIZE_4 = 4;
}
