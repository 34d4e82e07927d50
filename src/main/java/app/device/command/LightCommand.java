/*
 * Frames two packets for one command code: a query with a null payload, and a write whose payload
 * is the single sub-code byte 0x01.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.IconInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x44}: 参数的字段在树中无处可见, 只写出命令码 (与子码).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class LightCommand {
    private static final int CODE = GattConstants.CMD_44;

    private LightCommand() {
    }

    public static byte[] build(IconInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x01});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
