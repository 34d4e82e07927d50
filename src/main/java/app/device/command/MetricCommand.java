/*
 * Frames metric packets for one command code: a bare query, and writes headed by sub-codes 0x01 to
 * 0x06. Setting writes add one or two bytes after the sub-code, each int cast to a byte, while
 * clear and read carry the sub-code alone.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.HealthInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x59}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class MetricCommand {
    private static final int CODE = GattConstants.CMD_59;

    private MetricCommand() {
    }

    // 子码 1; HealthInfo 的字段不可见
    public static byte[] build(HealthInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x01});
    }

    public static byte[] buildEnable(boolean enable, int value) {
        // The flag byte comes before the value, so enable with value 30 gives {0x02, 0x01, 0x1E}.
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) (enable ? 0x01 : 0x00), (byte) value});
    }

    public static byte[] buildInterval(int interval) {
        return PacketFramer.frame(CODE, new byte[]{0x03, (byte) interval});
    }

    public static byte[] buildTarget(int target) {
        return PacketFramer.frame(CODE, new byte[]{0x04, (byte) target});
    }

    public static byte[] clear() {
        return PacketFramer.frame(CODE, new byte[]{0x05});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x06});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
