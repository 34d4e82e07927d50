package app.device.command;

import app.health.metric.CountInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x81}: 不带数据为查询; 写入起止时刻 (时, 分) 4 字节, 同 CountCommand.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class TextInfoCommand {
    private static final int CODE = GattConstants.CMD_81;

    private TextInfoCommand() {
    }

    public static byte[] build(CountInfo info) {
        return PacketFramer.frame(CODE, new byte[]{(byte) info.getStartHour(), (byte) info.getStartMinute(), (byte) info.getEndHour(), (byte) info.getEndMinute()});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
