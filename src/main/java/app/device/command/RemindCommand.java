/*
 * Frames reminder packets for one command code: a query with no payload, and writes whose first
 * byte is a sub-code from 0x01 to 0x07. Sub-codes 0x01, 0x02 and 0x05 carry one int cast to a
 * byte, 0x03 and 0x04 carry a 0x01/0x00 flag, and 0x06 and 0x07 carry nothing more.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x69}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class RemindCommand {
    private static final int CODE = GattConstants.CMD_69;

    private RemindCommand() {
    }

    public static byte[] build(int value) {
        return PacketFramer.frame(CODE, new byte[]{0x01, (byte) value});
    }

    public static byte[] buildClear(int value) {
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) value});
    }

    public static byte[] buildEnable(boolean enable) {
        return PacketFramer.frame(CODE, new byte[]{0x03, (byte) (enable ? 0x01 : 0x00)});
    }

    public static byte[] buildStart(boolean start) {
        return PacketFramer.frame(CODE, new byte[]{0x04, (byte) (start ? 0x01 : 0x00)});
    }

    public static byte[] buildOffset(int offset) {
        return PacketFramer.frame(CODE, new byte[]{0x05, (byte) offset});
    }

    public static byte[] buildQuery() {
        return PacketFramer.frame(CODE, null);
    }

    public static byte[] buildRead() {
        return PacketFramer.frame(CODE, new byte[]{0x06});
    }

    public static byte[] buildReset() {
        return PacketFramer.frame(CODE, new byte[]{0x07});
    }
}
