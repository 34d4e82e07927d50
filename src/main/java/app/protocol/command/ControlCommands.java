/*
 * Builds single-frame control commands, each with at most three payload bytes. The codes are query
 * 0xAB, seconds and enable (both 0x68), day 0xB6, target 0x1F, read 0x37, slot 0x34, switch 0x6D,
 * clear 0x2F, start 0x36 and stop 0x35.
 */
package app.protocol.command;

public class ControlCommands {
    public static final byte ZERO_CODE = 0x00;
    public static final byte THREE_CODE = 0x03;
    public static final byte FOUR_CODE = 0x04;
    public static final byte SEVEN_CODE = 0x07;
    public static final byte ZERO_FLAG = 0x0;
    public static final byte NINETEEN_CODE = 0x13;
    public static final byte ZERO_LEVEL = 0x00;
    public static final byte TWO_LEVEL = 0x02;

    private ControlCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xAB, new byte[]{ZERO_CODE});
    }

    public static byte[] buildSeconds(byte code) {
        return PacketFramer.frame((byte) 0x68, new byte[]{code});
    }

    public static byte[] buildDay(byte code, byte flag) {
        // The payload always starts with TWO_LEVEL (0x02), followed by the caller's code and flag.
        return PacketFramer.frame((byte) 0xB6, new byte[]{TWO_LEVEL, code, flag});
    }

    public static byte[] buildTarget(int level) {
        // A level of zero or below sends 0, and a larger level keeps only its low byte, so 300 is
        // sent as 44.
        byte value = level <= 0 ? ZERO_LEVEL : (byte) level;

        return PacketFramer.frame((byte) 0x1F, new byte[]{value});
    }

    public static byte[] buildEnable(boolean flag) {
        return PacketFramer.frame((byte) 0x68, new byte[]{(byte) (flag ? 0x01 : 0x00)});
    }

    public static byte[] read() {
        return PacketFramer.frame((byte) 0x37, null);
    }

    public static byte[] buildSlot(byte value) {
        return PacketFramer.frame((byte) 0x34, new byte[]{value});
    }

    public static byte[] buildSwitch(boolean flag) {
        return PacketFramer.frame((byte) 0x6D, new byte[]{(byte) (flag ? 0x01 : 0x00)});
    }

    public static byte[] clear() {
        return PacketFramer.frame((byte) 0x2F, null);
    }

    public static byte[] buildStart(byte data) {
        return PacketFramer.frame((byte) 0x36, new byte[]{data});
    }

    public static byte[] buildStop(byte data) {
        return PacketFramer.frame((byte) 0x35, new byte[]{data});
    }

}
