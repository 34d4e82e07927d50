/*
 * Builds three frames for command 0x51 that differ only in payload: read sends 0x02, query sends
 * nothing and reset sends 0x00.
 */
package app.protocol.command;

public class StatusCommands {
    private StatusCommands() {
    }

    public static byte[] read() {
        return PacketFramer.frame((byte) 0x51, new byte[]{0x02});
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0x51, new byte[]{});
    }

    public static byte[] reset() {
        return PacketFramer.frame((byte) 0x51, new byte[]{0x0});
    }
}
