/*
 * Builds device text requests framed under 0xBB (-69), each payload starting with SELECT_SUB and a
 * sub-code byte. build serializes a TextInfo into a 19-byte prefix followed by UTF-8 text.
 * buildRaw forwards caller bytes after the two-byte head, and the remaining methods send a single
 * parameter byte or none. build and buildRaw return null on missing input, so callers must check.
 */
package app.protocol.command;

import android.text.TextUtils;

import app.health.metric.TextInfo;
import app.util.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * 设备文本命令构造器 (消息码 0xBB).
 */
public class TextCommand {
    public static final byte SELECT_SUB  = (byte) 0x00;
    /**
     * Same value as SELECT_SUB; query sends both.
     */
    public static final byte QUERY_SUB   = (byte) 0x00;
    public static final byte TEXT_SUB    = (byte) 0x01;
    public static final byte RAW_SUB     = (byte) 0x02;
    public static final byte ACTION_SUB  = (byte) 0x03;
    public static final byte ACTION_ALT_SUB = (byte) 0x04;

    private TextCommand() {
    }

    /**
     * [0, 0]
     */
    public static byte[] query() {
        return PacketFramer.frame(-69, new byte[]{SELECT_SUB, QUERY_SUB});
    }

    /**
     * [0, 3, textSrc]
     */
    public static byte[] buildMode(byte textSrc) {
        return PacketFramer.frame(-69, new byte[]{SELECT_SUB, ACTION_SUB, textSrc});
    }

    /**
     * [0, 2, type, ts(4), lat*1e6(4), lon*1e6(4), id(4), text(utf8, ≤40B)]
     */
    public static byte[] build(TextInfo src_text) {
        // A null info or empty text gives null rather than a packet.
        if (src_text == null) return null;
        String text = src_text.getText();
        if (TextUtils.isEmpty(text)) return null;

        // 3 字节头 + 4 个 4 字节字段 = 19 字节前缀
        byte[] text_bytes = ByteUtils.stringToBytes(text, 40, StandardCharsets.UTF_8);
        // The array is sized as 19 plus the encoded text, so each of the four longToBytes results
        // must be 4 bytes, or the later copies would not fit.
        byte[] payload = new byte[18 + 1 + text_bytes.length];
        payload[0] = SELECT_SUB;
        payload[1] = 2;
        payload[2] = src_text.getType();
        int start = 3;
        byte[] ts_bytes = ByteUtils.longToBytes(src_text.getTimestamp());
        System.arraycopy(ts_bytes, 0, payload, start, ts_bytes.length);
        start += ts_bytes.length;
        // Coordinates are scaled to millionths and truncated toward zero, e.g. 31.2304567 becomes
        // 31230456.
        byte[] lat_bytes = ByteUtils.longToBytes((long) (src_text.getLatitude() * 1e6));
        System.arraycopy(lat_bytes, 0, payload, start, lat_bytes.length);
        start += lat_bytes.length;
        byte[] lon_bytes = ByteUtils.longToBytes((long) (src_text.getLongitude() * 1e6));
        System.arraycopy(lon_bytes, 0, payload, start, lon_bytes.length);
        start += lon_bytes.length;
        byte[] id_bytes = ByteUtils.longToBytes(src_text.getId());
        System.arraycopy(id_bytes, 0, payload, start, id_bytes.length);
        start += id_bytes.length;
        System.arraycopy(text_bytes, 0, payload, start, text_bytes.length);

        return PacketFramer.frame(-69, payload);
    }

    /**
     * [0, 4, original_data(N)]
     */
    public static byte[] buildRaw(byte[] original_data) {
        // An empty array yields null.
        if (ByteUtils.isEmpty(original_data)) return null;

        // Payload length is the data length plus the two head bytes.
        byte[] payload = new byte[1 + 1 + original_data.length];
        payload[0] = SELECT_SUB;
        payload[1] = 4;
        System.arraycopy(original_data, 0, payload, 2, original_data.length);

        return PacketFramer.frame(-69, payload);
    }

    /**
     * [0, 1, action]
     */
    public static byte[] buildType(byte action) {
        return PacketFramer.frame(-69, new byte[]{SELECT_SUB, 1, action});
    }
}
