/*
 * Builds framed packets for one command code. Each setter or action sends a one-byte sub-code from
 * 1 to 6, and setters follow it with one argument byte. query sends no payload at all, and
 * PacketFramer.frame wraps every payload with the code.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.ModeSetting;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x7D}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class TaskCommand {
    private static final int CODE = GattConstants.CMD_7D;

    /**
     * Only static builders are offered, so no instance is ever made.
     */
    private TaskCommand() {
    }

    public static byte[] buildBackground(byte color) {
        return PacketFramer.frame(CODE, new byte[]{0x01, color});
    }

    public static byte[] buildColor(byte color) {
        return PacketFramer.frame(CODE, new byte[]{0x02, color});
    }

    // 子码 3; ModeSetting 的字段不可见
    public static byte[] buildMode(ModeSetting setting) {
        return PacketFramer.frame(CODE, new byte[]{0x03});
    }

    public static byte[] clear() {
        return PacketFramer.frame(CODE, new byte[]{0x04});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x05});
    }

    public static byte[] sync() {
        return PacketFramer.frame(CODE, new byte[]{0x06});
    }

    public static byte[] query() {
        // A null payload, not an empty array, marks the query form.
        return PacketFramer.frame(CODE, null);
    }
}
