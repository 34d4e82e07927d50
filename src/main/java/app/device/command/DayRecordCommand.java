/*
 * Frames day-record requests under one command code. There is a bare query, three requests that
 * pass caller-chosen day bytes after sub-codes 0x01 to 0x03, and a today request made of sub-code
 * 0x04 alone.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x2B}: 不带数据为查询; 其余以子码开头, 日子为 DayType 的值 (今天 0, 昨天 1).
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class DayRecordCommand {
    private static final int CODE = GattConstants.CMD_2B;

    private DayRecordCommand() {
    }

    public static byte[] buildDay(byte day) {
        return PacketFramer.frame(CODE, new byte[]{0x01, day});
    }

    public static byte[] buildDetail(byte day) {
        return PacketFramer.frame(CODE, new byte[]{0x02, day});
    }

    public static byte[] buildRange(byte start, byte end) {
        return PacketFramer.frame(CODE, new byte[]{0x03, start, end});
    }

    /**
     * Unlike buildDay, this carries no day byte, so the device gets only the sub-code.
     */
    public static byte[] buildToday() {
        return PacketFramer.frame(CODE, new byte[]{0x04});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
