package app.protocol.command;

import ble.gatt.GattConstants;

/**
 * {@code 0x26}: 请求卡路里数据的一页 (见 CalorieSyncHandler).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class CaloriePageCommand {
    private static final int CODE = GattConstants.CMD_26;

    private CaloriePageCommand() {
    }

    public static byte[] create(byte page) {
        return PacketFramer.frame(CODE, new byte[]{page});
    }
}
