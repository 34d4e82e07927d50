/*
 * Frames screen packets for one command code: a query with a null payload, a write carrying only
 * sub-code 0x01, and an enable write of sub-code 0x02 followed by a 0x01 or 0x00 flag.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.ScreenInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x6A}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class ScreenCommand {
    private static final int CODE = GattConstants.CMD_6A;

    private ScreenCommand() {
    }

    // 子码 1; ScreenInfo 的字段不可见
    public static byte[] build(ScreenInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x01});
    }

    public static byte[] buildEnable(boolean enable) {
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) (enable ? 0x01 : 0x00)});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
