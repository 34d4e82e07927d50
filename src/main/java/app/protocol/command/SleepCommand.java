/*
 * Frames the sleep switch as one byte, 01 or 00, under 120 (0x78); query frames no payload under
 * -120 (0x88).
 */
package app.protocol.command;

/**
 * {@code 0x88} 查询; {@code 0x78} 写.
 */
public class SleepCommand {
    private SleepCommand() {
    }

    public static byte[] build(boolean enabled) {
        return PacketFramer.frame(120, new byte[]{(byte) (enabled ? 0x01 : 0x00)});
    }

    public static byte[] query() {
        return PacketFramer.frame(-120, null);
    }
}
