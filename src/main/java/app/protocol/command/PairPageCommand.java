package app.protocol.command;

import ble.gatt.GattConstants;

/**
 * {@code 0x64}: 请求成对记录的第 page 页 (共 0x14 页, 见 PairedRecordParser).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class PairPageCommand {
    private static final int CODE = GattConstants.CMD_64;

    private PairPageCommand() {
    }

    public static byte[] create(byte page) {
        return PacketFramer.frame(CODE, new byte[]{page});
    }
}
