/*
 * Frames a named-slot write and a query for one command code. build converts the name through
 * ByteUtils.stringToBytes under the 240-byte limit, and Payloads.join puts the index byte in
 * front, with no sub-code.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import app.util.ByteUtils;
import ble.gatt.GattConstants;

import java.nio.charset.StandardCharsets;

/**
 * {@code 0x5A}: 不带数据为查询; 写入为 序号 + 名称 (UTF-8, 最多 MAX_TEXT_BYTES 字节).
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class NameCommand {
    private static final int CODE = GattConstants.CMD_5A;
    private static final int MAX_TEXT_BYTES = 240;

    private NameCommand() {
    }

    public static byte[] build(byte index, String name) {
        byte[] text = ByteUtils.stringToBytes(name, MAX_TEXT_BYTES, StandardCharsets.UTF_8);
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{index}, text));
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
