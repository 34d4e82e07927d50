/*
 * Builds a single 0xF1 frame whose one-byte payload is zero.
 */
package app.protocol.command;

public class ResetCommands {
    private ResetCommands() {
    }

    public static byte[] zeroFrame() {
        return PacketFramer.frame((byte) 0xF1,new byte[]{0x0});
    }
}
