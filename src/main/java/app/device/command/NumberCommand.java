/*
 * Frames a query with no payload, or a one-byte write; the int is cast to a byte, so 256 is sent
 * as 0.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x5C}: 不带数据为查询, 带一个值为写入.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class NumberCommand {
    private static final int CODE = GattConstants.CMD_5C;

    private NumberCommand() {
    }

    public static byte[] build(int value) {
        return PacketFramer.frame(CODE, new byte[]{(byte) value});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
