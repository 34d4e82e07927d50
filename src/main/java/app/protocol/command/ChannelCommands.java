package app.protocol.command;

import app.protocol.util.ByteUtils;

public class ChannelCommands {

    private ChannelCommands() {
    }

    public static byte[] readFrame() {
        return PacketFramer.frame((byte) 0xA5, new byte[]{0x01});
    }

    public static byte[] channelFrame(int id) {
        return PacketFramer.frame((byte) 0x95, new byte[]{0x02, (byte) id});
    }

    public static byte[] channelValueFrame(int id, int value) {
        byte[] data = ByteUtils.toBytes2Little(value);

        return PacketFramer.frame((byte) 0x95, new byte[]{0x02, (byte) id,data[1],data[0]});
    }

    public static byte[] muteFrame(boolean mute) {
        byte uState = (byte) (mute ? 0x0 : 0xFF);

        return PacketFramer.frame((byte) 0x95, new byte[]{0x04, uState});
    }

    public static byte[] selectFrame(int id) {
        return PacketFramer.frame((byte) 0x95, new byte[]{0x01, (byte) id});
    }
}
