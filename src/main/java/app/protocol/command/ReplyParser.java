/*
 * Reads the first byte of a reply and builds two time frames: 0x2E with no payload, and 0x1E
 * carrying the low byte of a time value.
 */
package app.protocol.command;

public class ReplyParser {
    private ReplyParser() {
    }

    public static byte firstByte(byte[] data) {
        if (data != null && data.length > 0) {
            return data[0];
        }

        // For null or empty data this returns 0xFF, which looks the same as a real 0xFF first
        // byte.
        return (byte) 0xFF;
    }

    public static byte[] clockFrame() {
        return PacketFramer.frame((byte) 0x2E, null);
    }

    public static byte[] timeFrame(int time) {
        return PacketFramer.frame((byte) 0x1E, new byte[]{(byte) time});
    }
}
