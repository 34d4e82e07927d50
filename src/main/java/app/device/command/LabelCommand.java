/*
 * Frames a text write with no sub-code. The label is converted by ByteUtils.stringToBytes under
 * the 240-byte limit, and that byte array becomes the whole payload.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import app.util.ByteUtils;
import ble.gatt.GattConstants;

import java.nio.charset.StandardCharsets;

/**
 * {@code 0x3E}: 写入文本 (UTF-8, 最多 MAX_TEXT_BYTES 字节).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class LabelCommand {
    private static final int CODE = GattConstants.CMD_3E;
    private static final int MAX_TEXT_BYTES = 240;

    private LabelCommand() {
    }

    public static byte[] build(String label) {
        byte[] text = ByteUtils.stringToBytes(label, MAX_TEXT_BYTES, StandardCharsets.UTF_8);
        return PacketFramer.frame(CODE, text);
    }
}
