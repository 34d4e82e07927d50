/*
 * Builds the color-text write and read requests. build packs style, speed, brightness, a color
 * converted through ColorUtils and ByteUtils, and up to 32 characters into a 37-byte payload
 * framed under 56 (0x38). query frames no payload under 57 (0x39).
 */
package app.protocol.command;

import app.health.metric.StyledTextInfo;
import app.util.ByteUtils;
import app.util.ColorUtils;
import app.util.DfuLog;

/**
 * 彩屏文本: {@code 0x38} 写, {@code 0x39} 读.
 * <p>写 payload: 3 字节样式参数 + 颜色(2 字节) + 文本(32 字节).
 */
public class ColoredTextCommand {
    private static final int ENTRY_SIZE = 37;              // 条目字节大小

    private ColoredTextCommand() {
    }

    public static byte[] build(StyledTextInfo info) {
        byte[] payload = new byte[ENTRY_SIZE];
        payload[0] = (byte) info.getStyle();
        payload[1] = (byte) info.getSpeed();
        payload[2] = (byte) info.getBrightness();
        int colorInt = ColorUtils.toColorInt(info.getColor());
        DfuLog.debug("colorInt: " + colorInt);
        byte[] bytes = ByteUtils.colorToBytes(colorInt);
        System.arraycopy(bytes, 0, payload, 3, bytes.length);
        byte[] textBytes = new byte[32];
        String text = info.getText();
        // Text is cut to 32 characters, each turned into one byte. Shorter text leaves the rest of
        // the payload zero, e.g. "Hi" fills bytes 5 and 6 only. getText must not return null, or
        // text.length() throws NullPointerException.
        int len = Math.min(text.length(), textBytes.length);
        for (int i = 0; i < len; i++) {
            textBytes[i] = ByteUtils.charToByte(text.charAt(i));
        }
        System.arraycopy(textBytes, 0, payload, 5, len);
        return PacketFramer.frame(56, payload);
    }

    public static byte[] query() {
        return PacketFramer.frame(57, null);
    }
}
