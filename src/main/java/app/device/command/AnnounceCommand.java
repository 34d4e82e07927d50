/*
 * Builds the frames for one command code without reading any parameter data.
 */
package app.device.command;

import app.device.bluetooth.gatt.model.AnnounceInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x13}: 参数的字段在树中无处可见, 只写出命令码 (与子码).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class AnnounceCommand {
    private static final int CODE = GattConstants.CMD_13;

    private AnnounceCommand() {
    }

    /**
     * The info argument is ignored, so every call yields the same frame with the single sub-code
     * byte 0x01, even when info is null.
     */
    public static byte[] build(AnnounceInfo info) {
        return PacketFramer.frame(CODE, new byte[]{0x01});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
