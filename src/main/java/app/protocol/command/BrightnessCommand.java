/*
 * Frames brightness requests under the command code taken from GattConstants.CMD_1B: build sends
 * the single value byte, and query sends no payload.
 */
package app.protocol.command;

import ble.gatt.GattConstants;

/**
 * {@code 0x1B}: 不带数据为查询, 带一个值为写入.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class BrightnessCommand {
    private static final int CODE = GattConstants.CMD_1B;

    private BrightnessCommand() {
    }

    public static byte[] build(byte value) {
        return PacketFramer.frame(CODE, new byte[]{value});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
