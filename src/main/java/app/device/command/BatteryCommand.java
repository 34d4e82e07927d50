package app.device.command;

import app.device.bluetooth.gatt.model.BatteryInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x17}: 参数的字段在树中无处可见, 只写出命令码 (与子码).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class BatteryCommand {
    private static final int CODE = GattConstants.CMD_17;

    private BatteryCommand() {
    }

    public static byte[] build(BatteryInfo info) {
        return PacketFramer.frame(CODE, null);
    }
}
