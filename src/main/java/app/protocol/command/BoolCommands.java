package app.protocol.command;

import app.protocol.util.ByteUtils;

public class BoolCommands {
    private BoolCommands() {
    }

    public static boolean isSuccess(byte[] data) {
        if (ByteUtils.isInvalid(data)) {
            return false;
        }

        return data[0] == 0x01;
    }

    public static byte[] statusFrame() {
        return PacketFramer.frame((byte) 0x2C, null);
    }

    public static byte[] ackFrame(boolean flag) {
        return PacketFramer.frame((byte) 0x1C, new byte[]{});
    }
}
