/*
 * Builds byte arrays for alarm and training-day requests, each wrapped by PacketFramer.frame under
 * message code -71, which is 0xB9. Configuration packets come from buildAlarmPacket, which lays
 * out a fixed 22-byte payload from an AlarmInfo; add and delete differ only in the slot byte.
 * Short requests come from buildAlarm, which sends ALARM_CODE followed by one slot byte.
 */
package app.protocol.command;

import app.health.metric.AlarmInfo;
import app.health.metric.TrainingDayInfo;
import app.util.ByteUtils;

/**
 * 消息码 0xB9 下的闹钟相关命令.
 */
public class AlarmCommand {
    public static final byte ALARM_CODE = (byte) 0x10;

    public static final byte SLOT_NONE = (byte) 0x00;
    public static final byte ALARM_ONE = (byte) 0x01;
    public static final byte ALARM_TWO = (byte) 0x02;

    public static final byte FIELD_ONE = (byte) 0x01;
    public static final byte FIELD_TWO = (byte) 0x02;
    public static final byte FIELD_THREE = (byte) 0x03;
    public static final byte FIELD_FOUR = (byte) 0x04;

    /**
     * Leading byte of the configuration and training payloads; the short requests put ALARM_CODE
     * in this position instead.
     */
    private static final byte BASE_SUB = (byte) 0x00;

    private AlarmCommand() {
    }

    // slot=SLOT_NONE
    public static byte[] buildAdd(AlarmInfo info) {
        return buildAlarmPacket(info, SLOT_NONE);
    }

    // slot=ALARM_ONE
    public static byte[] buildDelete(AlarmInfo info) {
        return buildAlarmPacket(info, ALARM_ONE);
    }

    // slot=0
    public static byte[] query() {
        return buildAlarm((byte) 0);
    }

    // 配置包: 0 + slot + 三个 (标签 + 4字节值) 字段
    private static byte[] buildAlarmPacket(AlarmInfo info, byte slot) {
        // [0]=0, [1]=slot, [2]=0x01 [3..6]=val1, [7]=0x02 [8..11]=val2,
        // [12]=0x04 [13..16]=val4, 其余为 0
        byte[] payload = new byte[22];
        // Bytes 17 to 21 are never written and stay zero from the allocation, so the payload is
        // always 22 bytes whatever the info holds.
        payload[0] = BASE_SUB;
        payload[1] = slot;
        byte[] val1 = ByteUtils.longToBytes(info.getStartTime());
        payload[2] = FIELD_ONE;
        System.arraycopy(val1, 0, payload, 3, val1.length);

        byte[] val2 = ByteUtils.longToBytes(info.getEndTime());
        payload[7] = FIELD_TWO;
        System.arraycopy(val2, 0, payload, 8, val2.length);

        byte[] val4 = ByteUtils.longToBytes(info.getInterval());
        payload[12] = FIELD_FOUR;
        System.arraycopy(val4, 0, payload, 13, val4.length);

        return PacketFramer.frame(-71, payload);
    }

    /**
     * Four-byte payload with 01 in byte 2 when enabled. getTrainingDays is cast to a byte, so only
     * its low 8 bits survive, e.g. 260 becomes 4.
     */
    public static byte[] buildTraining(TrainingDayInfo day) {
        // p0=0, p1=2, p2=enabled(01/00), p3=days
        return PacketFramer.frame(-71, new byte[]{
                BASE_SUB, (byte) 0x02, (byte) (day.isEnable() ? 0x01 : 0x00), (byte) day.getTrainingDays()});
    }

    // slot=ALARM_ONE
    public static byte[] read() {
        return buildAlarm(ALARM_ONE);
    }

    // slot=2
    public static byte[] clear() {
        return buildAlarm((byte) 2);
    }

    // [0]=ALARM_CODE, [1]=slot
    private static byte[] buildAlarm(byte slot) {
        // query, read and clear all go through here and differ only in slot 0, 1 or 2.
        return PacketFramer.frame(-71, new byte[]{ALARM_CODE, slot});
    }
}
