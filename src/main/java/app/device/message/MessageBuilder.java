package app.device.message;

import app.health.metric.MessageInfo;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

import java.nio.charset.StandardCharsets;

/**
 * Frames for notification messages, all under one command code with a sub-code first. The code
 * and layout are assigned here (the band's own are nowhere in the tree), see README.
 */
public final class MessageBuilder {
    private static final int CODE = GattConstants.CMD_A1;
    private static final byte SUB_MESSAGE = 0x01;
    private static final byte SUB_TEXT = 0x02;
    private static final byte SUB_QUERY = 0x03;
    private static final byte SUB_READ = 0x04;

    private MessageBuilder() {
    }

    /**
     * [0x01, type, version, flags (bit 0 isHs, bit 1 isSmallScreen), id u16 big-endian, UTF-8
     * text]; a null info gives null.
     */
    public static byte[] build(MessageInfo info) {
        if (info == null) {
            return null;
        }
        byte[] text = info.getMessage() != null
                ? info.getMessage().getBytes(StandardCharsets.UTF_8) : new byte[0];
        byte[] payload = new byte[6 + text.length];
        payload[0] = SUB_MESSAGE;
        payload[1] = (byte) info.getType();
        payload[2] = (byte) info.getVersionCode();
        payload[3] = (byte) ((info.isHs() ? 1 : 0) | (info.isSmallScreen() ? 2 : 0));
        payload[4] = (byte) (info.getMessageId() >> 8);
        payload[5] = (byte) info.getMessageId();
        System.arraycopy(text, 0, payload, 6, text.length);
        return PacketFramer.frame(CODE, payload);
    }

    /**
     * [0x02, UTF-8 text].
     */
    public static byte[] buildText(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[1 + bytes.length];
        payload[0] = SUB_TEXT;
        System.arraycopy(bytes, 0, payload, 1, bytes.length);
        return PacketFramer.frame(CODE, payload);
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, new byte[]{SUB_QUERY});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{SUB_READ});
    }
}
