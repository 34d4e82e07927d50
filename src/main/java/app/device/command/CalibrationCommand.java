/*
 * Builds one framed write for its command code; the int is cast to a byte, so only its low eight
 * bits go out (300 becomes 44).
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x25}: 写入一个值.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class CalibrationCommand {
    private static final int CODE = GattConstants.CMD_25;

    private CalibrationCommand() {
    }

    public static byte[] build(int value) {
        return PacketFramer.frame(CODE, new byte[]{(byte) value});
    }
}
