/*
 * Builds a 0x62 frame that carries 0x01 for true and 0xFF for false.
 */
package app.protocol.command;

public class ToggleCommands {
    private ToggleCommands() {
    }

    public static byte[] build(boolean flag) {
        byte value = (byte) (flag ? 0x1 : 0xFF);

        return PacketFramer.frame((byte) 0x62, new byte[]{value});
    }
}
