package app.device.command;

import app.device.bluetooth.gatt.model.BatchInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x16}: 参数的字段在树中无处可见, 只写出命令码 (与子码).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class BatchCommand {
    private static final int CODE = GattConstants.CMD_16;

    private BatchCommand() {
    }

    public static byte[] build(BatchInfo info) {
        return PacketFramer.frame(CODE, null);
    }
}
