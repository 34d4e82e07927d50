/*
 * Frames a single write for its command code whose whole payload is the caller's byte, with no
 * query form and no sub-code.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x45}: 写入一个值.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class LimitCommand {
    private static final int CODE = GattConstants.CMD_45;

    private LimitCommand() {
    }

    public static byte[] build(byte value) {
        return PacketFramer.frame(CODE, new byte[]{value});
    }
}
