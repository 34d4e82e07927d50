/*
 * Builds display frames: a 0x8E query, a 0x3F level frame and a 0x7E on/off frame. buildMode and
 * dayFrame send 0x3B with 0x04 followed by a mode code, and read sends 0x3B with 0x03.
 */
package app.protocol.command;

import app.device.bluetooth.gatt.type.ModeType;
import app.model.type.DayType;
import app.protocol.util.ClockUtils;

public class DisplayCommands {
    public static final byte MODE_THREE = 0x03;
    public static final byte MODE_ZERO = 0x00;
    public static final byte MODE_NINETEEN = 0x13;

    private DisplayCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0x8E, new byte[]{MODE_THREE});
    }

    public static byte[] buildMode(ModeType mode) {
        return PacketFramer.frame((byte) 0x3B, new byte[]{0x04, mode.getCode()});
    }

    public static byte[] buildLevel(int level) {
        return PacketFramer.frame((byte) 0x3F, new byte[]{(byte) level});
    }

    /**
     * Any day other than YESTERDAY sends mode 0. YESTERDAY sends 0x1 before hour 12 and 0x2 from
     * hour 12 on, as reported by ClockUtils.currentHour; for example, hour 14 gives 0x2.
     */
    public static byte[] dayFrame(DayType day) {
        byte mode = 0x00;

        if (day == DayType.YESTERDAY) {
            final int hour = ClockUtils.currentHour();
            mode = (byte) (hour >= 12 ? 0x2 : 0x1);
        }

        return PacketFramer.frame((byte) 0x3B, new byte[]{0x04, mode});
    }

    public static byte[] buildDisplayOn(boolean on) {
        return PacketFramer.frame((byte) 0x7E, new byte[]{(byte) (on ? 0x01 : 0x00)});
    }

    public static byte[] read() {
        return PacketFramer.frame((byte) 0x3B, new byte[]{MODE_THREE});
    }

    public static byte[] buildMute(boolean mute) {
        return PacketFramer.frame((byte) 0x3B, new byte[]{});
    }

    public static byte[] buildQuiet(boolean silent) {
        return PacketFramer.frame((byte) 0x3B, new byte[]{});
    }
}
