package app.protocol.command;

import app.protocol.util.ByteUtils;

/**
 * {@code 0x28} 查询 (回包首字节 1 为启用), {@code 0x18} 写.
 */
public class StateCommand {
    private StateCommand() {
    }

    public static byte[] buildSetFlag(boolean enabled) {
        return PacketFramer.frame(24, new byte[0]);
    }

    public static byte[] buildQueryFlag() {
        return PacketFramer.frame(40, null);
    }

    public static boolean parseFlag(byte[] payload) {
        if (ByteUtils.isEmpty(payload)) return false;
        return payload[0] == 0x01;
    }
}
