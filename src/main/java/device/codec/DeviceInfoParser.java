/*
 * Reads watch identity from one payload and a list of typed 4-byte values from another. Both
 * methods skip a fixed header and walk the array with a running index.
 */
package device.codec;

import app.health.metric.SampleRecord;
import app.health.metric.WatchInfo;
import app.util.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoParser {
    private DeviceInfoParser() {
    }

    /**
     * Layout from byte 2: device type, name length, the name as UTF-8, four version bytes, then a
     * 4-byte firmware value.
     */
    public static WatchInfo parseDeviceInfo(byte[] data) {
	        if (ByteUtils.isEmpty(data)) {
	            return null;
	        }

	        if (data.length < MIN_LENGTH) {
	            return null;
        }

        int index = 2;
        WatchInfo info = new WatchInfo();
        info.setDeviceType(data[index++]);
        byte len = data[index++];
        // The name plus the 8 trailing bytes must fit after the index. A 5-byte name needs at
        // least 4 + 5 + 8 = 17 bytes. A length byte above 127 reads as negative and is rejected.
        if (len < 0 || data.length - index < len + 8) {
            return null;
        }
        byte[] array = new byte[len];
	        System.arraycopy(data, index, array, 0, len);
	        index += len;
	        String watchName = new String(array, StandardCharsets.UTF_8);
	        info.setWatchName(watchName);
        info.setMajorVersion(data[index++]);
        info.setMinorVersion(data[index++]);
        info.setPatchVersion(data[index++]);
        info.setBuildVersion(data[index++]);
        byte[] temp = new byte[4];
        System.arraycopy(data, index, temp, 0, 4);
        long fw = ByteUtils.bytesToLong(temp);
        info.setFirmware(fw);
        return info;
    }

    /**
     * Starting at byte 3, each 5-byte record is a type byte and a 4-byte value. At least 8 bytes
     * are needed for one record, and a trailing partial record is ignored.
     */
    public static List<SampleRecord> parseSamples(byte[] data) {
        if (ByteUtils.isEmpty(data)) {
            return null;
	        }

        if (data.length < 8) {
            return null;
	        }

        List<SampleRecord> samples = new ArrayList<>();
        int i = NAME_OFFSET;
        while (i + RECORD_SIZE <= data.length) {
            byte type = data[i++];
            byte[] temp = new byte[4];
	            System.arraycopy(data, i, temp, 0, 4);
	            i += 4;
            long offset = ByteUtils.bytesToLong(temp);
            SampleRecord sample = new SampleRecord(type, offset);
            samples.add(sample);
        }
        return samples;
    }

    private static final int NAME_OFFSET = 3;
    private static final int MIN_LENGTH  = 12;
    private static final int RECORD_SIZE = 5;
}
