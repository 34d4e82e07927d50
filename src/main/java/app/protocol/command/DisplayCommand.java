/*
 * Builds display requests framed under 0xBB (-69). Most payloads start with HEADER_A and HEADER_B,
 * followed by a type or sub-code byte and then data: a value, a format code, styled text, UTF-8
 * name text or four fill bytes. clear, query and read frame an empty payload and give identical
 * bytes. buildName can return null, so callers must check before sending.
 */
package app.protocol.command;

import app.health.metric.StyledTextInfo;
import app.model.type.FormatType;
import app.util.ByteUtils;
import app.util.ColorUtils;
import app.util.DfuLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 显示命令构造器 (消息码 0xBB).
 */
public class DisplayCommand {

    public static final byte HEADER_A = 0x02;
    public static final byte HEADER_B = 0x03;
    public static final byte HEADER_C = 0x04;

    public static final byte TYPE_ZERO = 0x00;
    public static final byte TYPE_ONE = 0x01;
    public static final byte TYPE_TWO = 0x02;
    public static final byte TYPE_FOUR = 0x04;
    public static final byte TYPE_SIX = 0x06;
    public static final byte TYPE_SEVEN = 0x07;
    public static final byte TYPE_NINE = 0x09;
    /**
     * Equals the 0x0D sub-code that buildTimerFlag and buildToggle write when their boolean is
     * false.
     */
    public static final byte FLAG_OFF = (byte) 0x0D;
    public static final byte TYPE_FOURTEEN = 0x0E;
    public static final byte TYPE_SIXTEEN = 0x10;
    public static final byte TYPE_SEVENTEEN = 0x11;
    private static final byte MAIN_CMD = 0x02;
    public static final byte TYPE_FIVE = 0x05;
    public static final byte TYPE_EIGHT = 0x08;
    public static final byte TYPE_FIFTEEN = 0x0F;
    public static final byte NONE = (byte) 0xFF;
    private DisplayCommand() {
    }

    // 空 payload
    public static byte[] clear() {
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-69, payload);
    }

    // [0]=HEADER_A [1]=HEADER_B [2]=7(enabled) 或 13 [3..] value
    public static byte[] buildTimerFlag(int value, boolean enabled) {
        // Payload length follows whatever intToBytes returns, so the value fills everything from
        // byte 3 on.
        byte[] valueBytes = ByteUtils.intToBytes(value);
        byte[] payload = new byte[3 + valueBytes.length];
        payload[0] = HEADER_A;
        payload[1] = HEADER_B;
        if (enabled) {
            payload[2] = 0x07;
        } else {
            payload[2] = 0x0D;
        }
        System.arraycopy(valueBytes, 0, payload, 3, valueBytes.length);
        return PacketFramer.frame(-69, payload);
    }

    // 样式化文本显示: type=0x10, 包总长 40 字节
    public static byte[] buildText(StyledTextInfo info) {
        // [2]=16, [3..5]=样式参数, [6..7]=颜色, [8..39]=文本(32字节)
        byte[] payload = new byte[40];
        payload[0] = HEADER_A;
        payload[1] = HEADER_B;
        payload[2] = TYPE_SIXTEEN;

        payload[3] = (byte) info.getStyle();
        payload[4] = (byte) info.getSpeed();
        payload[5] = (byte) info.getBrightness();

        // The color becomes an int and then bytes copied at offset 6. The layout reserves only
        // bytes 6 and 7 for it, since text starts at byte 8.
        int colorInt = ColorUtils.toColorInt(info.getColor());
        DfuLog.debug("colorInt: " + colorInt);
        byte[] bytes = ByteUtils.colorToBytes(colorInt);
        System.arraycopy(bytes, 0, payload, 6, bytes.length);

        byte[] textBytes = new byte[32];
        String text = info.getText();
        // Text longer than 32 characters is cut, and each character becomes one byte. Unused text
        // bytes stay zero, e.g. "OK" writes bytes 8 and 9 and leaves 10 to 39 zero. getText must
        // not return null.
        int len = Math.min(text.length(), textBytes.length);
        for (int i = 0; i < len; i++) {
            textBytes[i] = ByteUtils.charToByte(text.charAt(i));
        }
        // offset 8 起: 文本逐字符转换后的字节
        System.arraycopy(textBytes, 0, payload, 8, len);

        return PacketFramer.frame(-69, payload);
    }

    // [0]=HEADER_A [1]=HEADER_B [2]=format 类型码
    public static byte[] buildFormat(FormatType type) {
        byte[] payload = new byte[3];
        payload[0] = HEADER_A;
        payload[1] = HEADER_B;
        // Only the FormatType's code varies; the payload is always three bytes.
        payload[2] = type.getCode();
        return PacketFramer.frame(-69, payload);
    }

    // 纯文本显示: type=0x05, 附带文本内容
    public static byte[] buildName(String text) {
        // UTF-8 编码, 长度上限 240
        byte[] textBytes = ByteUtils.stringToBytes(text, 240, StandardCharsets.UTF_8);
        // An empty encoding, such as from empty text, returns null instead of a packet.
        if (ByteUtils.isEmpty(textBytes)) return null;

        // [0]=HEADER_A [1]=HEADER_B [2]=TYPE_FIVE [3..] textBytes
        byte[] payload = new byte[3 + textBytes.length];
        payload[0] = HEADER_A;
        payload[1] = HEADER_B;
        payload[2] = TYPE_FIVE;
        System.arraycopy(textBytes, 0, payload, 3, textBytes.length);
        return PacketFramer.frame(-69, payload);
    }

    // flag 为 true 时子码 7, 否则 13; display 为 false 时后 4 字节填 0xFF
    public static byte[] buildToggle(boolean display, boolean flag) {
        // [0]=HEADER_A [1]=HEADER_B [2]=子码 [3..6]=开启时 00 00 00 00, 关闭时 FF FF FF FF
        byte[] payload = new byte[7];
        payload[0] = HEADER_A;
        payload[1] = HEADER_B;
        if (flag) {
            payload[2] = 0x07;
        } else {
            payload[2] = 0x0D;
        }
        // The array is zero-filled on allocation, so display=true keeps four 00 bytes. For
        // example, display=false with flag=true gives 02 03 07 FF FF FF FF.
        byte[] bytes = new byte[4];
        if (!display) Arrays.fill(bytes, (byte) 0xFF);
        System.arraycopy(bytes, 0, payload, 3, bytes.length);

        return PacketFramer.frame(-69, payload);
    }

    // 空 payload
    public static byte[] query() {
        // Gives the same bytes as clear and read.
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-69, payload);
    }

    // 空 payload
    public static byte[] read() {
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-69, payload);
    }
}
