/*
 * Frames one caller-supplied byte under command code 123 (0x7B).
 */
package app.protocol.command;

public class ExtraCommand {

    public static byte[] build(byte extra) {
        return PacketFramer.frame(123, new byte[]{extra});
    }

    private ExtraCommand() {
    }
}
