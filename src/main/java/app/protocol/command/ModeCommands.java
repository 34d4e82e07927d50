/*
 * Builds a mode query with 0xF4 and a mode set with 0xF5; the set's single payload byte is the
 * SensorListener.Entry code.
 */
package app.protocol.command;

import app.device.bluetooth.gatt.callback.SensorListener;

public class ModeCommands {
    private ModeCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xF4, null);
    }

    public static byte[] build(SensorListener.Entry status) {
        return PacketFramer.frame((byte) 0xF5, new byte[]{status.getCode()});
    }
}
