/*
 * Command 0x7F with no payload queries the value, and with one byte it sets the value; only the
 * low eight bits of that value are kept.
 */
package app.protocol.command;

public class BrightnessCommands {
    private BrightnessCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0x7F, null);
    }

    public static byte[] build(int value) {
        return PacketFramer.frame((byte) 0x7F, new byte[]{(byte) value});
    }
}
