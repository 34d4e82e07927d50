/*
 * Frames one byte under 111 (0x6F). buildSetTime and buildSetMinute both send their argument's low
 * 8 bits in this same format.
 */
package app.protocol.command;

public class TimeCommand {
    private TimeCommand() {
    }

    public static byte[] buildSetTime(int hour) {
        return PacketFramer.frame(111, new byte[]{(byte) hour});
    }

    public static byte[] buildSetMinute(int min) {
        return PacketFramer.frame(111, new byte[]{(byte) min});
    }
}
