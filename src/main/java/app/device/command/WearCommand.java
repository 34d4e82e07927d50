/*
 * Builds framed packets for one command code. Sub-code 1 sets wear as 1 or 0, 2 sets a level byte,
 * 3 to 5 carry no argument, and query sends no payload.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x84}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class WearCommand {
    private static final int CODE = GattConstants.CMD_84;

    private WearCommand() {
    }

    public static byte[] build(boolean wear) {
        return PacketFramer.frame(CODE, new byte[]{0x01, (byte) (wear ? 0x01 : 0x00)});
    }

    public static byte[] buildLevel(int level) {
        // Only the low 8 bits of level are sent, so 300 goes out as 44.
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) level});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x03});
    }

    public static byte[] start() {
        return PacketFramer.frame(CODE, new byte[]{0x04});
    }

    public static byte[] stop() {
        return PacketFramer.frame(CODE, new byte[]{0x05});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
