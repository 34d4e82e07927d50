/*
 * Builds the power schedule requests, both tagged with POWER_OFF_SUB. query frames that one byte
 * under -121 (0x87). build frames it with an enable flag and a start and end time under 119
 * (0x77).
 */
package app.protocol.command;

import app.health.metric.PowerInfo;

public class PowerCommand {

    public static final byte NONE_SUB = (byte) 0x00;
    public static final byte STATUS_SUB = (byte) 0x01;
    public static final byte POWER_OFF_SUB = (byte) 0x03;

    private PowerCommand() {
    }

    // TT=0x87, 子码 0x03
    public static byte[] query() {
        byte[] payload = new byte[]{POWER_OFF_SUB};
        return PacketFramer.frame(-121, payload);
    }

    public static byte[] build(PowerInfo info) {
        // TT=0x77, 子码=0x03, 开关 + 4 字节参数
        byte[] payload = new byte[6];
        payload[0] = POWER_OFF_SUB;
        // Byte 1 is 01 when enabled. Bytes 2 to 5 are start hour, start minute, end hour and end
        // minute, each keeping only its low 8 bits, e.g. 22:30 to 07:00 gives 16 1E 07 00.
        payload[1] = info.isEnabled() ? (byte) 0x01 : (byte) 0x00;
        payload[2] = (byte) info.getStartHour();
        payload[3] = (byte) info.getStartMinute();
        payload[4] = (byte) info.getEndHour();
        payload[5] = (byte) info.getEndMinute();
        return PacketFramer.frame(119, payload);
    }
}
