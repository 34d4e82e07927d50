/*
 * Builds watch requests framed under 0xB9 (-71). buildIndex and query send NOTIFY_CODE with a
 * sub-code and one value, and buildDisplay sends NOTIFY_SUB, NONE_SUB and a flag. buildEnable,
 * clear and read frame an empty payload, giving identical bytes.
 */
package app.protocol.command;

public class WatchCommand {
    public static final byte NOTIFY_CODE = (byte) 0x11;
    public static final byte NONE_SUB = (byte) 0x00;
    public static final byte ONE_SUB = (byte) 0x01;
    public static final byte TWO_SUB = (byte) 0x02;
    public static final byte THREE_SUB = (byte) 0x03;
    public static final byte FOUR_SUB = (byte) 0x04;
    private static final byte NOTIFY_SUB = (byte) 0x01;

    private WatchCommand() {
    }

    public static byte[] buildIndex(byte value) {
        // Sub-code 0x03 sits between NOTIFY_CODE and the value, e.g. buildIndex((byte) 2) yields
        // 11 03 02.
        return PacketFramer.frame(-71, new byte[]{NOTIFY_CODE, (byte) 0x03, value});
    }

    public static byte[] buildEnable(boolean enabled) {
        return PacketFramer.frame(-71, new byte[0]);
    }

    public static byte[] query() {
        byte[] payload = new byte[]{NOTIFY_CODE, ONE_SUB, 0};
        return PacketFramer.frame(-71, payload);
    }

    public static byte[] clear() {
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-71, payload);
    }

    public static byte[] buildDisplay(boolean enabled) {
        // Enabled sends 00 in the last byte and disabled sends FF, e.g. buildDisplay(false) yields
        // 01 00 FF.
        byte[] payload = new byte[]{NOTIFY_SUB, NONE_SUB, (byte) (enabled ? 0x00 : 0xFF)};
        return PacketFramer.frame(-71, payload);
    }

    public static byte[] read() {
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-71, payload);
    }
}
