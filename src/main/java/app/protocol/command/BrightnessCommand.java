package app.protocol.command;

/**
 * {@code 0x67} 子码 0x0C / 0x0D + 1 字节值.
 */
public class BrightnessCommand {
    private BrightnessCommand() {
    }

    public static byte[] buildIncrease(int delta) {
        byte[] payload = new byte[2];
        payload[0] = 12;
        payload[1] = (byte) delta;
        return PacketFramer.frame(103, payload);
    }

    public static byte[] buildDecrease(int delta) {
        byte[] payload = new byte[2];
        payload[0] = 13;
        payload[1] = (byte) delta;
        return PacketFramer.frame(103, payload);
    }
}
