/*
 * Turns a payload of 5-byte event entries, after a 3-byte header, into timestamped event records.
 */
package device.codec;

import app.health.metric.EventRecord;
import app.protocol.command.TimestampConverter;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventParser {
    private EventParser() {
    }

    /**
     * The length must leave remainder 3 mod 5, so 8 bytes yield one record. Each type byte is read
     * unsigned, and the 4-byte seconds value is converted to local milliseconds.
     */
    public static List<EventRecord> parseEvents(byte[] data) {
        int i = 3;
        if (data == null || data.length % 5 != i) {
            return null;
        }
        List<EventRecord> list = new ArrayList<>();
        byte[] temp = new byte[4];
        while (i < data.length) {
            int eventType = ByteUtils.unsignedByte(data[i++]);
	        	System.arraycopy(data, i, temp, 0, 4);
            i += 4;
            long raw = ByteUtils.bytesToLong(temp) * 1000L;
            long ts = TimestampConverter.toLocal(raw);
            EventRecord record = new EventRecord(new Date(ts), eventType);
            list.add(record);
        }

        return list;
    }
}
