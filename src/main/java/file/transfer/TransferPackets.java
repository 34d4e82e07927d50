/*
 * Builds the status query frame: type -9, matching FileTransferController, with one zero byte as
 * payload.
 */
package file.transfer;

import app.protocol.command.PacketFramer;

public class TransferPackets {
    public static final byte STATE_BUSY = (byte) 1;
    public static final byte STATE_IDLE = (byte) 0;

    private TransferPackets() {
    }

    public static byte[] buildCheckPacket() {
        return PacketFramer.frame(-9, new byte[]{(byte) 0});
    }
}
