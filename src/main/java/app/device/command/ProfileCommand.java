/*
 * Builds payloads for one watch-settings command code, passed to PacketFramer as -71. There is a
 * six-byte time write and three one-byte mode commands. build lays out the sub-code, the type's
 * code, the mode and the option, then two time bytes whose encoding depends on the watch type.
 */
package app.device.command;

import app.health.metric.WatchInfo;
import app.model.type.WatchType;
import app.protocol.command.PacketFramer;
import app.util.ByteUtils;

public class ProfileCommand {

    public static final byte SET_TIME_CODE = (byte) 0x0C;
    public static final byte HIDE_MODE_CODE = (byte) 0x1D;
    public static final byte SHOW_MODE_CODE = (byte) 0x1C;
    public static final byte SHOW_DEFAULT_CODE = (byte) 0x1B;

    private ProfileCommand() {
    }

    // [SET_TIME=0x0C, type, mode, option, 2 字节时间]; 秒表类型时为 分钟/秒
    public static byte[] build(WatchInfo info) {
        byte[] payload = new byte[6];
        payload[0] = SET_TIME_CODE;
        payload[1] = info.getType().getCode();
        payload[2] = info.getMode();
        int total = info.getSeconds();
        // For the stopwatch, the total seconds are split into minutes and seconds, with minutes
        // taken mod 60; 125 seconds gives min 2 and sec 5.
        if (info.getType() == WatchType.KEY_STOPWATCH) {
            int sec = total % 60;
            int min = (total / 60) % 60;
            payload[3] = (byte) info.getOption();
            payload[4] = (byte) min;
            payload[5] = (byte) sec;
        } else {
            payload[3] = (byte) info.getOption();
            // Other types send the whole seconds count as the two bytes returned by
            // ByteUtils.shortToBytes.
            byte[] time = ByteUtils.shortToBytes(total);
            payload[4] = time[0];
            payload[5] = time[1];
        }
        return PacketFramer.frame(-71, payload);
    }

    // [HIDE_MODE=0x1D]
    public static byte[] clear() {
        byte[] payload = new byte[]{HIDE_MODE_CODE};
        return PacketFramer.frame(-71, payload);
    }

    // [SHOW_MODE=0x1C]
    public static byte[] query() {
        byte[] payload = new byte[]{SHOW_MODE_CODE};
        return PacketFramer.frame(-71, payload);
    }

    // [SHOW_DEFAULT=0x1B]
    public static byte[] read() {
        byte[] payload = new byte[]{SHOW_DEFAULT_CODE};
        return PacketFramer.frame(-71, payload);
    }
}
