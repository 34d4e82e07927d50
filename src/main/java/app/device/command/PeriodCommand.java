/*
 * Frames start, end and query requests for one command code. Each payload is two bytes: a sub-code
 * from 0x01 to 0x03, then the DayPeriod's ordinal.
 */
package app.device.command;

import app.model.type.DayPeriod;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x65}: 子码后接日子 (DayPeriod 的序号, 今天 0, 昨天 1).
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class PeriodCommand {
    private static final int CODE = GattConstants.CMD_65;

    private PeriodCommand() {
    }

    public static byte[] buildStart(DayPeriod period) {
        // The ordinal is what gets sent, so reordering DayPeriod's constants changes which day the
        // device receives.
        return PacketFramer.frame(CODE, new byte[]{0x01, (byte) period.ordinal()});
    }

    public static byte[] buildEnd(DayPeriod period) {
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) period.ordinal()});
    }

    public static byte[] buildQuery(DayPeriod period) {
        return PacketFramer.frame(CODE, new byte[]{0x03, (byte) period.ordinal()});
    }
}
