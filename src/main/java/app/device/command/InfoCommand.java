/*
 * Frames name, clear, read and query packets for one command code. buildName converts the name
 * through ByteUtils.stringToBytes with the 240-byte limit, then prepends sub-code 0x01 via
 * Payloads.join; clear and read send only sub-codes 0x02 and 0x03.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import app.util.ByteUtils;
import ble.gatt.GattConstants;

import java.nio.charset.StandardCharsets;

/**
 * {@code 0x3D}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 * 名称为 UTF-8, 最多 MAX_TEXT_BYTES 字节.
 */
public class InfoCommand {
    private static final int CODE = GattConstants.CMD_3D;
    private static final int MAX_TEXT_BYTES = 240;

    private InfoCommand() {
    }

    public static byte[] buildName(String name) {
        byte[] text = ByteUtils.stringToBytes(name, MAX_TEXT_BYTES, StandardCharsets.UTF_8);
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x01}, text));
    }

    public static byte[] clear() {
        return PacketFramer.frame(CODE, new byte[]{0x02});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x03});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
