package app.protocol.command;

/**
 * {@code 0x88} 查询; {@code 0x78} 写.
 */
public class SleepCommand {
    private SleepCommand() {
    }

    public static byte[] buildSetSleep(boolean enabled) {
        return PacketFramer.frame(120, new byte[0]);
    }

    public static byte[] buildQuerySleep() {
        return PacketFramer.frame(-120, null);
    }
}
