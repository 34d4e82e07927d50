/*
 * Builds two-byte payloads for command 103: sub-code 12 or 13, then the delta cast to a byte, so a
 * delta of -1 is sent as 0xFF.
 */
package app.device.command;

import app.protocol.command.PacketFramer;

/**
 * {@code 0x67} 子码 0x0C / 0x0D + 1 字节值.
 */
public class PositionCommand {
    private PositionCommand() {
    }

    public static byte[] buildStart(int delta) {
        byte[] payload = new byte[2];
        payload[0] = 12;
        payload[1] = (byte) delta;
        return PacketFramer.frame(103, payload);
    }

    public static byte[] buildEnd(int delta) {
        byte[] payload = new byte[2];
        payload[0] = 13;
        payload[1] = (byte) delta;
        return PacketFramer.frame(103, payload);
    }
}
