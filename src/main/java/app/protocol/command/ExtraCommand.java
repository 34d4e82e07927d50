package app.protocol.command;

public class ExtraCommand {

    public static byte[] buildExtra(byte extra) {
        return PacketFramer.frame(123, new byte[]{extra});
    }

    private ExtraCommand() {
    }
}
