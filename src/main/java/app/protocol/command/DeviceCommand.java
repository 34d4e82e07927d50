/*
 * Frames requests under GattConstants.CMD_31: build and read send the single sub-code byte 0x01 or
 * 0x02, and query sends no payload.
 */
package app.protocol.command;

import app.device.bluetooth.gatt.model.NoteInfo;
import ble.gatt.GattConstants;

/**
 * {@code 0x31}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class DeviceCommand {
    private static final int CODE = GattConstants.CMD_31;

    private DeviceCommand() {
    }

    // NoteInfo 的字段不可见
    public static byte[] build(NoteInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x01});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x02});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
