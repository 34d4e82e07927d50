/*
 * Packs a start and end hour and minute into one byte each for the 114 (0x72) write; query frames
 * no payload under -126 (0x82).
 */
package app.protocol.command;

import app.health.metric.CountInfo;

/**
 * {@code 0x82} 查询; {@code 0x72} 写 (4 字节).
 */
public class CountCommand {
    private CountCommand() {
    }

    public static byte[] build(CountInfo info) {
        // Byte order is start hour, start minute, end hour, end minute. Each int is cast and keeps
        // only its low 8 bits.
        byte[] payload = new byte[4];
        payload[0] = (byte) info.getStartHour();
        payload[1] = (byte) info.getStartMinute();
        payload[2] = (byte) info.getEndHour();
        payload[3] = (byte) info.getEndMinute();
        return PacketFramer.frame(114, payload);
    }

    public static byte[] query() {
        return PacketFramer.frame(-126, null);
    }
}
