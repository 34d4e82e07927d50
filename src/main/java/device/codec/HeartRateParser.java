/*
 * Splits a fixed 72-byte payload into three 24-byte heart-rate records and decodes each into start
 * and end times and several rate values. The list method drives the single-record method, reusing
 * one buffer and logging each slice in hex.
 */
package device.codec;

import app.health.metric.HeartRateInfo;
import app.protocol.command.TimestampConverter;
import app.util.ByteUtils;
import app.util.DfuLog;

import java.util.ArrayList;
import java.util.List;

public class HeartRateParser {
    private static final int RECORD_COUNT = 3;
    private static final int PACKET_LENGTH = 72;
    private static final int SAMPLE_INTERVAL_MS = 60000;

    private HeartRateParser() {
    }

    /**
     * Only exactly 72 bytes are accepted. Each 24-byte third is copied into the same buffer and
     * decoded into a new object before the next copy.
     */
    public static List<HeartRateInfo> parseHeartRates(byte[] data) {
        if (ByteUtils.isEmpty(data) || data.length != 72) {
            return null;
        }
        int len = data.length / RECORD_COUNT;
        byte[] temp = new byte[len];
        List<HeartRateInfo> list = new ArrayList<>();
        for (int i = 0; i < RECORD_COUNT; i++) {
            System.arraycopy(data, i * len, temp, 0, len);
            DfuLog.info("heart rate data: " + ByteUtils.toHexString(temp));
            HeartRateInfo item = parseHeartRate(temp);
            list.add(item);
        }
        return list;
    }

    /**
     * Offsets: 0–3 start and 4–7 end, as seconds converted to local milliseconds; 8–9 average; 11
     * minimal rate; 12–15 and 16–19 two 4-byte rate values; 20–21 resting rate. Input needs at
     * least 22 bytes, so bytes 22–23 of a 24-byte slice stay unread.
     */
    public static HeartRateInfo parseHeartRate(byte[] data) {
        int index = 0;
        byte[] temp = new byte[4];
        System.arraycopy(data, index, temp, 0, 4);
        index += 4;
        long startTime = TimestampConverter.toLocal(ByteUtils.bytesToLong(temp) * 1000L);
        System.arraycopy(data, index, temp, 0, 4);
        index += 4;
        long endTime = TimestampConverter.toLocal(ByteUtils.bytesToLong(temp) * 1000L);
        // The later byte of each 2-byte value is passed as the first argument, the same pairing
        // used for the resting rate below.
        int averageHeartRate = ByteUtils.twoBytesToInt(data[index + 1], data[index]);
        index += 2;
	// Only the second byte of this 2-byte field is read, as unsigned; the index still advances by
	// 2.
	int minimalHeartRate = ByteUtils.unsignedByte(data[index + 1]);
        index += 2;
        System.arraycopy(data, index, temp, 0, 4);
        index += 4;
        int maximalHr = (int) ByteUtils.bytesToLong(temp);
        System.arraycopy(data, index, temp, 0, 4);
        index += 4;
        int minimalHr = (int) ByteUtils.bytesToLong(temp);
        int restingHeartRate = ByteUtils.twoBytesToInt(data[index + 1], data[index]);
        HeartRateInfo heartRateInfo = new HeartRateInfo();
        heartRateInfo.setMinimalHeartRate(minimalHeartRate);
        heartRateInfo.setStartTime(startTime);
        heartRateInfo.setEndTime(endTime);
	heartRateInfo.setAverageHeartRate(averageHeartRate);
	heartRateInfo.setMaximalHr(maximalHr);
	heartRateInfo.setMinimalHr(minimalHr);
	heartRateInfo.setRestingHeartRate(restingHeartRate);
        return heartRateInfo;
    }
}
