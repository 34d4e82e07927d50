/*
 * Frames stats requests for one command code: a query with no payload, and five requests whose
 * whole payload is a single sub-code from 0x01 to 0x05 (pair, pulse, sport, workout, read).
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x75}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class StatsCommand {
    private static final int CODE = GattConstants.CMD_75;

    private StatsCommand() {
    }

    public static byte[] buildPair() {
        return PacketFramer.frame(CODE, new byte[]{0x01});
    }

    public static byte[] buildPulse() {
        return PacketFramer.frame(CODE, new byte[]{0x02});
    }

    public static byte[] buildSport() {
        return PacketFramer.frame(CODE, new byte[]{0x03});
    }

    public static byte[] buildWorkout() {
        return PacketFramer.frame(CODE, new byte[]{0x04});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x05});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
