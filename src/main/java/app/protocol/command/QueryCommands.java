package app.protocol.command;

public class QueryCommands {
    private QueryCommands() {
    }

    public static byte[] stopFrame() {
        return PacketFramer.frame((byte) 0xAC, null);
    }

    public static byte[] lockFrame(boolean lock) {
        return PacketFramer.frame((byte) 0x9C, new byte[]{});
    }
}
