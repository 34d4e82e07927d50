/*
 * Builds a flag query (0xAC, no payload) and a flag set (0x9C, one byte: 0x01 for true, 0x00 for
 * false).
 */
package app.protocol.command;

public class QueryCommands {
    private QueryCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xAC, null);
    }

    public static byte[] build(boolean lock) {
        return PacketFramer.frame((byte) 0x9C, new byte[]{(byte) (lock ? 0x01 : 0x00)});
    }
}
