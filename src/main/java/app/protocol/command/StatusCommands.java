package app.protocol.command;

public class StatusCommands {
    private StatusCommands() {
    }

    public static byte[] modeTwoFrame() {
        return PacketFramer.frame((byte) 0x51, new byte[]{0x02});
    }

    public static byte[] modeEmptyFrame() {
        return PacketFramer.frame((byte) 0x51, new byte[]{});
    }

    public static byte[] modeZeroFrame() {
        return PacketFramer.frame((byte) 0x51, new byte[]{0x0});
    }
}
