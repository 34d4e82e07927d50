package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x66}: 不带数据.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class RefreshCommand {
    private static final int CODE = GattConstants.CMD_66;

    private RefreshCommand() {
    }

    public static byte[] build() {
        return PacketFramer.frame(CODE, null);
    }
}
