/*
 * Builds button requests framed under 0xB9 (-71). query, buildEnable and read all frame an empty
 * payload and so yield the same bytes. buildDay and buildLock send a three-byte payload led by a
 * command byte.
 */
package app.protocol.command;

import app.model.type.DayType;

/**
 * 按钮命令构造器 (消息码 0xB9).
 */
public class ButtonCommand {

    private static final byte CMD_STATE = (byte) 0x0A;

    public static final byte STATE_DISABLED = (byte) 0x00;
    public static final byte STATE_RESET = (byte) 0x01;
    public static final byte STATE_ENABLE = (byte) 0x02;

    public static final byte CMD_PATTERN = (byte) 0x1A;
    public static final byte PATTERN_SUB = (byte) 0x03;

    private ButtonCommand() {}

    public static byte[] query() {
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-71, payload);
    }

    public static byte[] buildDay(DayType historyDay) {
        // The third byte is the DayType's own value, placed after CMD_PATTERN and PATTERN_SUB.
        byte[] payload = new byte[]{CMD_PATTERN, PATTERN_SUB, historyDay.getValue()};
        return PacketFramer.frame(-71, payload);
    }

    public static byte[] buildEnable(boolean enable) {
        byte[] bytes = new byte[]{};
        return PacketFramer.frame(-71, bytes);
    }

    public static byte[] read() {
        byte[] bytes = new byte[]{};
        return PacketFramer.frame(-71, bytes);
    }

    // true 时第三字节为 0x00, false 时为 0xFF
    public static byte[] buildLock(boolean enable) {
        // The middle byte is always zero, e.g. buildLock(false) gives 0A 00 FF.
        byte[] bytes = new byte[]{CMD_STATE, 0, (byte) (enable ? 0x00 : 0xFF)};
        return PacketFramer.frame(-71, bytes);
    }

}
