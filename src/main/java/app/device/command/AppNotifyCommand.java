/*
 * Builds frames that share one command code and start with a sub-code byte: 0x01 for a call text,
 * 0x02 for a format code and 0x03 for a read. The 0x04 name frame is put straight into a queue
 * instead of being returned.
 */
package app.device.command;

import app.device.dispatch.TaskQueue;
import app.model.type.FormatType;
import app.protocol.command.PacketFramer;
import app.util.ByteUtils;
import ble.gatt.GattConstants;

import java.nio.charset.StandardCharsets;

/**
 * {@code 0x15}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 * 来电号码与名称为 UTF-8, 最多 MAX_TEXT_BYTES 字节.
 */
public class AppNotifyCommand {
    private static final int CODE = GattConstants.CMD_15;
    /**
     * The cap counts encoded UTF-8 bytes, not characters, so multi-byte characters use more of it.
     */
    private static final int MAX_TEXT_BYTES = 240;

    private AppNotifyCommand() {
    }

    public static byte[] buildCall(String call) {
        // The text is encoded and capped first and then joined behind the sub-code, so the payload
        // is at most 240 + 1 = 241 bytes.
        byte[] text = ByteUtils.stringToBytes(call, MAX_TEXT_BYTES, StandardCharsets.UTF_8);
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x01}, text));
    }

    public static byte[] buildFormat(FormatType type) {
        return PacketFramer.frame(CODE, new byte[]{0x02, type.getCode()});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x03});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }

    // [0x04, UTF-8 名称], 排在队列末尾
    public static void send(TaskQueue queue, String name) {
        // Uses the same encoding and 240-byte cap as buildCall, but the frame goes into the queue
        // that is passed in.
        byte[] text = ByteUtils.stringToBytes(name, MAX_TEXT_BYTES, StandardCharsets.UTF_8);
        queue.enqueue(PacketFramer.frame(CODE, Payloads.join(new byte[]{0x04}, text)));
    }
}
