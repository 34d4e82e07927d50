/*
 * Decodes two device payloads into model objects: a list of timestamped alarm records built from
 * fixed 5-byte entries, and a per-day breathing-rate series built from a flat byte list. Both
 * helpers are static, keep no state, and return null when the payload length or the day code does
 * not fit.
 */
package device.codec;

import app.health.metric.AlarmRecord;
import app.health.metric.BreathRateInfo;
import app.model.type.BreathHistoryDay;
import app.protocol.command.TimestampConverter;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmParser {
    private AlarmParser() {
    }

    /**
     * Expects a 3-byte header followed by 5-byte entries, which is why the length must leave
     * remainder 3 mod 5; a 13-byte payload yields two records. Each entry is one unsigned type
     * byte and four bytes of seconds, scaled to milliseconds and converted to local time. A bare
     * 3-byte header gives an empty list.
     */
    public static List<AlarmRecord> parseAlarms(byte[] data) {
    	    int i = 3;
        int len = 4;
    	if (data == null || data.length % 5 != 3) {
            return null;
        }

        List<AlarmRecord> list = new ArrayList<>();
        byte[] temp = new byte[len];
        while (i < data.length) {
            int eventType = ByteUtils.unsignedByte(data[i++]);
    		System.arraycopy(data, i, temp, 0, len);
            i += len;
            long rawTime = ByteUtils.bytesToLong(temp) * 1000L;
            long timestamp = TimestampConverter.toLocal(rawTime);
            AlarmRecord event = new AlarmRecord(new Date(timestamp), eventType);
            list.add(event);
        }
        return list;
    }

	public static BreathRateInfo parseSchedule(byte[] data) {
		if (ByteUtils.isEmpty(data)) {
	            return null;
	        }

	        if (data.length < 48) {
	            return null;
	        }

        int index = 2;
        BreathHistoryDay day = BreathHistoryDay.fromCode(data[index]);
	        if (day == null) {
	            return null;
	        }
	        ++index;
        List<Integer> list = new ArrayList<Integer>();
        // Every byte after the day code becomes one value, widened with sign, so bytes 0x80–0xFF
        // appear as -128..-1.
        for (int i = index; i < data.length; i++) {
            int value = (int)data[i];
            list.add(value);
        }
        return new BreathRateInfo(day, list);
    }
}
