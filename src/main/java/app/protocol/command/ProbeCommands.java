/*
 * Builds frames for command 0xB9 with an empty payload; query, read, start and stop each return
 * the same five-byte frame that has only a header.
 */
package app.protocol.command;

public class ProbeCommands {
    private static final byte PROBE_A = 0x00;
    private static final byte PROBE_B = 0x06;
    public static final byte PROBE_C = 0x16;
    public static final byte PROBE_D = 0x04;
    public static final byte PROBE_E = 0x02;
    public static final byte PROBE_F = 0x00;

    private ProbeCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }

    public static byte[] read() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }

    public static byte[] start() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }

    public static byte[] stop() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }
}
