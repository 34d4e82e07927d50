package app.protocol.command;

public class LockCommands {
    private LockCommands() {
    }

    public static byte[] resetFrame() {
        return PacketFramer.frame((byte) 0xA4, null);
    }

    public static byte[]lockFrame(boolean lock){
        byte[] data = new byte[]{};

        return PacketFramer.frame((byte) 0x94, data);
    }
}
