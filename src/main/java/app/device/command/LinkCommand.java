/*
 * Frames link, settings and query packets for one command code. Both writes start with a sub-code;
 * build casts the int link to one byte, so only its low eight bits survive.
 */
package app.device.command;

import app.health.metric.SettingsInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x52}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class LinkCommand {
    private static final int CODE = GattConstants.CMD_52;

    private LinkCommand() {
    }

    public static byte[] build(int link) {
        return PacketFramer.frame(CODE, new byte[]{0x01, (byte) link});
    }

    // 子码 2 + 开关 + 起止时刻 + 间隔, 同 ScheduleCommand.buildSettings
    public static byte[] buildSettings(SettingsInfo info) {
        // Every field is cast to a byte, so an interval of 300 arrives at the device as 44.
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) (info.isEnabled() ? 0x01 : 0x00), (byte) info.getStartHour(), (byte) info.getStartMinute(), (byte) info.getEndHour(), (byte) info.getEndMinute(), (byte) info.getInterval()});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
