/*
 * Builds channel frames: a 0xA5 query, and 0x95 sets whose first payload byte picks the action
 * (0x01 select, 0x02 id or id with a value, 0x04 enable).
 */
package app.protocol.command;

import app.util.ByteUtils;

public class ChannelCommands {

    private ChannelCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xA5, new byte[]{0x01});
    }

    public static byte[] build(int id) {
        return PacketFramer.frame((byte) 0x95, new byte[]{0x02, (byte) id});
    }

    public static byte[] buildRange(int id, int value) {
        byte[] data = ByteUtils.toBytes2Little(value);

        // The two bytes of the value are sent in the reverse of the order toBytes2Little returns
        // them.
        return PacketFramer.frame((byte) 0x95, new byte[]{0x02, (byte) id,data[1],data[0]});
    }

    public static byte[] buildEnable(boolean mute) {
        // Passing mute as true sends 0x00, and passing it as false sends 0xFF.
        byte uState = (byte) (mute ? 0x0 : 0xFF);

        return PacketFramer.frame((byte) 0x95, new byte[]{0x04, uState});
    }

    public static byte[] buildSelect(int id) {
        return PacketFramer.frame((byte) 0x95, new byte[]{0x01, (byte) id});
    }
}
