/*
 * Decodes blood-pressure data: paged lists of value pairs, single live readings and timed records.
 * Paged data accumulates in the instance's pending list, and each non-final page triggers a
 * request for the next page through the shared task queue. The completed list can then go to the
 * builders, which trim it to today's or yesterday's part using the current slot index.
 */
package device.codec;

import callback.AlarmListener;
import app.health.metric.BloodPressureInfo;
import app.health.metric.BloodPressureInfo.PressureDayType;
import app.health.metric.BloodPressureInfo.PressureValue;
import app.health.metric.TimedPairRecord;
import app.protocol.command.PairPageCommand;
import app.protocol.command.TimestampConverter;
import app.device.dispatch.TaskQueue;
import app.util.ByteUtils;
import app.util.DayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * PairedRecordParser - parses paired record items
 */
public class PairedRecordParser {
    private static final int DEFAULT_VERSION = 1;
    /**
     * Holds the pairs from every page since the last page 0 and is returned directly once the
     * final page arrives.
     */
    private List<PressureValue> pendingPairs;

    public PairedRecordParser() {
        this.pendingPairs = new ArrayList<>();
    }

    private List<PressureValue> parsePairs(byte[] data) {
        List<PressureValue> list = new ArrayList<>();
	if (ByteUtils.isEmpty(data)) {
            return list;
        }

        // Byte 0 is the page index. Each following 2-byte pair is read unsigned as systolic, then
        // diastolic; a lone trailing byte is skipped.
        for (int i = 1; i + 1 < data.length; i += 2) {
	            int systolic = ByteUtils.unsignedByte(data[i]);
	            int diastolic = ByteUtils.unsignedByte(data[i + 1]);
            list.add(new PressureValue(diastolic, systolic));
        }
        return list;
    }

    /**
     * Works on a copy and sets slots from the current slot index onward to null, so with index 20
     * and 48 values, slots 0–19 stay. Returns null unless the list is longer than the index.
     */
    public BloodPressureInfo buildTodayRecord(List<PressureValue> values) {
        long today = DayUtils.getDayStart(0);
        int maxPoints = DayUtils.getCurrentSlotIndex() / DEFAULT_VERSION;
        if (values.size() <= maxPoints) {
            return null;
        }
        List<PressureValue> dataList = new ArrayList<>(values);
        for (int i = maxPoints; i < values.size(); i++) {
            dataList.set(i, null);
        }
        BloodPressureInfo pairedRecord = new BloodPressureInfo(today, PressureDayType.TODAY, dataList, DEFAULT_VERSION);
        return pairedRecord;
    }

    /**
     * Passes a reading on only when the payload is exactly 3 bytes and a listener is given; bytes
     * 1 and 2 are read unsigned.
     */
    public void deliverPair(byte[] data, AlarmListener l) {
        if (l == null || ByteUtils.isEmpty(data) || data.length != 3) {
            return;
        }
	int systolic = ByteUtils.unsignedByte(data[1]);
	int diastolic = ByteUtils.unsignedByte(data[2]);
        l.onRange(systolic, diastolic);
    }

    /**
     * Mirrors the today builder but nulls the slots before the current index; with index 20, slots
     * 0–19 become null and slots 20 onward keep their values.
     */
    public BloodPressureInfo buildYesterdayRecord(List<PressureValue> values) {
        long yesterday = DayUtils.getDayStart(-1);
        int maxPoints = DayUtils.getCurrentSlotIndex() / DEFAULT_VERSION;
        if (values.size() <= maxPoints) {
            return null;
        }
        List<PressureValue> dataList = new ArrayList<>(values);
        for (int i = 0; i < maxPoints; i++) {
            dataList.set(i, null);
        }
        BloodPressureInfo pairedRecord = new BloodPressureInfo(yesterday, PressureDayType.YESTERDAY, dataList, DEFAULT_VERSION);
        return pairedRecord;
    }

    public List<PressureValue> accumulatePairs(byte[] data) {
        if (ByteUtils.isEmpty(data)) {
            return null;
        }
        // Page 0 starts a new series, so a sync must begin at page 0; otherwise pairs left from an
        // earlier sync stay in the list.
        int pageIndex = data[0];
        if (pageIndex == 0) {
            pendingPairs.clear();
        }
        pendingPairs.addAll(parsePairs(data));
        // page 19 is the last one; otherwise request the next page
        if (0x13 == pageIndex) {
            return pendingPairs;
        }
        byte[] buffer = PairPageCommand.create((byte)(pageIndex + 1));
        TaskQueue.getInstance().send(buffer);
        return null;
    }

    /**
     * From byte 2, each 6-byte record is a start byte, an end byte and 4 bytes of seconds
     * converted to local time. The bytes after the header must be a whole number of records; 8
     * bytes give one record.
     */
    public List<TimedPairRecord> parseTimeRecords(byte[] data) {
        if (data.length < 8) {
            return null;
        }
        List<TimedPairRecord> list = new ArrayList<>();
        int index = 2;
        for (int i = index; i < data.length; i += 6) {
	            int startMin = ByteUtils.unsignedByte(data[i]);
	            int endMin = ByteUtils.unsignedByte(data[i + 1]);
            byte[] temp = new byte[4];
	        	System.arraycopy(data, i + 2, temp, 0, 4);
            long rawTime = ByteUtils.bytesToLong(temp) * 1000L;
            long timestamp = TimestampConverter.toLocal(rawTime);
            list.add(new TimedPairRecord(new Date(timestamp), startMin, endMin));
        }

        return list;
    }
}
