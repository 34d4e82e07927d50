/*
 * Builds framed packets for one command code: a query with no payload, and writes that each start
 * with a fixed sub-code byte from 0x01 to 0x03, followed by at most one data byte.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.StateInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x27}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class ClockCommand {
    private static final int CODE = GattConstants.CMD_27;

    private ClockCommand() {
    }

    public static byte[] build(byte value) {
        return PacketFramer.frame(CODE, new byte[]{0x01, value});
    }

    public static byte[] buildEnable(boolean enable) {
        // The boolean is sent as 0x01 or 0x00 right after sub-code 0x02.
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) (enable ? 0x01 : 0x00)});
    }

    // 子码 3; StateInfo 的字段不可见
    public static byte[] buildState(StateInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x03});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
