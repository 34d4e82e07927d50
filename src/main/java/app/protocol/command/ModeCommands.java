package app.protocol.command;

import app.protocol.model.core.callback.StatusCallback;

public class ModeCommands {
    private ModeCommands() {
    }

    public static byte[] resetFrame() {
        return PacketFramer.frame((byte) 0xF4, null);
    }

    public static byte[] statusFrame(StatusCallback.Status status) {
        return PacketFramer.frame((byte) 0xF5, new byte[]{status.getCode()});
    }
}
