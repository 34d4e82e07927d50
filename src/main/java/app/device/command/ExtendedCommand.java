package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x3A}: 查询, 不带数据.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class ExtendedCommand {
    private static final int CODE = GattConstants.CMD_3A;

    private ExtendedCommand() {
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
