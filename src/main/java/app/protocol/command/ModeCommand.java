/*
 * Frames mode requests: buildQuery sends one mode byte under 51, and buildRead sends a zero byte
 * then config under -74 (0xB6).
 */
package app.protocol.command;

public class ModeCommand {

    public static final byte MODE_OFF = 0;
    public static final byte MODE_AUTO = 2;

    private ModeCommand() {
    }

    // mode 大于 2 时返回 null
    public static byte[] buildQuery(byte mode) {
        // The byte is signed, so values such as (byte) 0xFF are negative, pass this check and are
        // sent.
        if (mode > 2) return null;
        return PacketFramer.frame(51, new byte[]{mode});
    }

    public static byte[] buildRead(byte config) {
        byte[] payload = new byte[2];
        payload[0] = 0;
        payload[1] = config;
        return PacketFramer.frame(-74, payload);
    }
}
