/*
 * Frames coordinate and distance writes, plus a query with no payload, under one command code. A
 * coordinate write is sub-code 0x01, then latitude, then longitude, joined by Payloads.join.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import app.util.ByteUtils;
import ble.gatt.GattConstants;

/**
 * {@code 0x29}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 * 坐标以微度写为 4 字节 (同 DeviceSettingCommands.buildPanel).
 */
public class CoordinateCommand {
    private static final int CODE = GattConstants.CMD_29;

    private CoordinateCommand() {
    }

    public static byte[] build(double latitude, double longitude) {
        // The cast truncates toward zero, so 31.5 becomes 31500000 and anything finer than a
        // micro-degree is dropped.
        byte[] lat = ByteUtils.toBytes4((int) (latitude * 1E6));
        byte[] lon = ByteUtils.toBytes4((int) (longitude * 1E6));
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x01}, lat, lon));
    }

    public static byte[] buildDistance(int distance, int offset) {
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) distance, (byte) offset});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
