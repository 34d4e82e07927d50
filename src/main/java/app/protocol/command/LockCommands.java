/*
 * Builds a lock query (0xA4, no payload) and a lock set (0x94, one byte: 0x01 for locked, 0x00
 * otherwise).
 */
package app.protocol.command;

public class LockCommands {
    private LockCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xA4, null);
    }

    public static byte[] build(boolean lock){
        byte[] data = new byte[]{(byte) (lock ? 0x01 : 0x00)};

        return PacketFramer.frame((byte) 0x94, data);
    }
}
