/*
 * Static decoders for small setting payloads: a summary/detail code pair, an alarm schedule, a map
 * of per-type on/off flags, and lists of byte or 16-bit values read from an offset. The methods
 * share no state.
 */
package device.codec;

import app.health.metric.AlarmSettings;
import app.health.metric.RecordPair;
import app.health.type.AlarmType;
import app.model.type.MadhhabType;
import app.model.type.SummaryData;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoParser {
    private InfoParser() {
    }

    /**
     * Byte 3 carries the summary code and byte 4, when present, the detail code, so a 4-byte
     * payload leaves the detail unset.
     */
    public static RecordPair parseInfo(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        RecordPair recordPairInfo = new RecordPair();
        int index = 3;
        SummaryData summaryData = SummaryData.fromCode(data[index++]);
        recordPairInfo.setSummary(summaryData);
        if (index < data.length) {
            MadhhabType madhhabType = MadhhabType.fromCode(data[index++]);
            recordPairInfo.setDetail(madhhabType);
        }
        return recordPairInfo;
    }

    /**
     * Each byte from offset onward becomes a value widened with sign; an offset equal to the
     * length yields an empty list.
     */
    public static List<Integer> toIntList(byte[] data, int offset) {
        if (data.length < offset) {
            return null;
        }
        List<Integer> items = new ArrayList<>();
        for (int i = offset; i < data.length; i++) {
            items.add((int)data[i]);
        }
        return items;
    }

    /**
     * Bytes 3–9 hold the enabled flag (only the value 1 counts as on), start hour, start minute,
     * end hour, end minute, interval and repeat.
     */
    public static AlarmSettings parseSettings(byte[] data) {
        if (data.length < 10) {
            return null;
        }
        AlarmSettings alarmSettings = new AlarmSettings();
        int index = 3;
        alarmSettings.setEnabled(data[index++] == 1);
        alarmSettings.setStartHour(data[index++]);
        alarmSettings.setStartMinute(data[index++]);
        alarmSettings.setEndHour(data[index++]);
        alarmSettings.setEndMinute(data[index++]);
        alarmSettings.setInterval(data[index++]);
        alarmSettings.setRepeat(data[index++]);
        return alarmSettings;
    }

    /**
     * The key is the byte's position after offset, so with offset 3, byte 3 maps to code 0 and
     * byte 4 to code 1; only the value 1 means true.
     */
    public static Map<AlarmType, Boolean> parseFlagMap(byte[] data, int offset) {
        if (data.length < offset) {
            return null;
        }
        Map<AlarmType, Boolean> map = new HashMap<>();
        for (int i = offset; i < data.length; i++) {
            AlarmType alarmType = AlarmType.fromCode((byte)(i - offset));
            map.put(alarmType, data[i] == 1);
        }

        return map;
    }

    /**
     * Reads 2-byte values from offset, passing the later byte first. The bytes after offset must
     * come in whole pairs, because an odd count reads one past the end.
     */
    public static List<Integer> parseShortList(byte[] data, int offset) {
        if (data.length < offset) {
            return null;
        }
        List<Integer> items = new ArrayList<>();
        int i = offset;
        for (; i < data.length; ) {
            int value = ByteUtils.twoBytesToInt(data[i + 1], data[i]);
            i += 2;
            items.add(value);
        }

        return items;
    }
}
