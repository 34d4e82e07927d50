/*
 * Frames either a query with no payload or a one-byte write for its command code; the byte is sent
 * exactly as given, with no sub-code before it.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x32}: 不带数据为查询, 带一个值为写入.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class EventCommand {
    private static final int CODE = GattConstants.CMD_32;

    private EventCommand() {
    }

    public static byte[] build(byte value) {
        return PacketFramer.frame(CODE, new byte[]{value});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
