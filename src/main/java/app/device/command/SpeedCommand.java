package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x74}: 查询, 不带数据.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class SpeedCommand {
    private static final int CODE = GattConstants.CMD_74;

    private SpeedCommand() {
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
