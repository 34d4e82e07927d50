/*
 * Writes an on/off byte under 24 (0x18), queries under 40 (0x28), and parseFlag reads the reply.
 */
package app.protocol.command;

import app.util.ByteUtils;

/**
 * {@code 0x28} 查询 (回包首字节 1 为启用), {@code 0x18} 写.
 */
public class StateCommand {
    private StateCommand() {
    }

    public static byte[] build(boolean enabled) {
        return PacketFramer.frame(24, new byte[]{(byte) (enabled ? 0x01 : 0x00)});
    }

    public static byte[] query() {
        return PacketFramer.frame(40, null);
    }

    public static boolean parseFlag(byte[] payload) {
        // An empty reply counts as disabled, and any first byte other than 0x01 is also false.
        if (ByteUtils.isEmpty(payload)) return false;
        return payload[0] == 0x01;
    }
}
