/*
 * Writes a slot byte under 26 (0x1A), queries under 42 (0x2A), and reads the slot from a reply's
 * first byte.
 */
package app.protocol.command;

import app.util.ByteUtils;

/**
 * {@code 0x1A} 写 slot; {@code 0x2A} 查询.
 */
public class SelectCommand {
    private SelectCommand() {
    }

    public static int parseResult(byte[] payload) {
        // Returns -1 for an empty reply, otherwise the signed first byte.
        if (ByteUtils.isEmpty(payload)) return -1;
        return payload[0];
    }

    public static byte[] buildSelect(int slot) {
        return PacketFramer.frame(26, new byte[]{(byte) slot});
    }

    public static byte[] buildQuery() {
        return PacketFramer.frame(42, null);
    }
}
