/*
 * Frames set, clear and query packets for one command code: sub-code 0x01 plus the value truncated
 * to a byte, sub-code 0x02 alone, or no payload at all.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x57}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class MarkerCommand {
    private static final int CODE = GattConstants.CMD_57;

    private MarkerCommand() {
    }

    public static byte[] build(int value) {
        return PacketFramer.frame(CODE, new byte[]{0x01, (byte) value});
    }

    public static byte[] clear() {
        return PacketFramer.frame(CODE, new byte[]{0x02});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
