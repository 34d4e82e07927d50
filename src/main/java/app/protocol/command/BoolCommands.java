/*
 * Builds frames to query (0x2C) and set (0x1C) a flag, and treats a reply as success only when its
 * first byte is 0x01.
 */
package app.protocol.command;

import app.util.ByteUtils;

public class BoolCommands {
    private BoolCommands() {
    }

    public static boolean isSuccess(byte[] data) {
        // Data that ByteUtils.isInvalid rejects counts as failure.
        if (ByteUtils.isInvalid(data)) {
            return false;
        }

        return data[0] == 0x01;
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0x2C, null);
    }

    public static byte[] build(boolean flag) {
        return PacketFramer.frame((byte) 0x1C, new byte[]{(byte) (flag ? 0x01 : 0x00)});
    }
}
