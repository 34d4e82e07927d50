package app.protocol.command;

public class BrightnessCommands {
    private BrightnessCommands() {
    }

    public static byte[] maxFrame() {
        return PacketFramer.frame((byte) 0x7F, null);
    }

    public static byte[] brightnessFrame(int value) {
        return PacketFramer.frame((byte) 0x7F, new byte[]{(byte) value});
    }
}
