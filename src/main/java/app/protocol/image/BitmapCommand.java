/*
 * Sends a bitmap over a numbered channel through the BasePacketCommand transfer methods, framing
 * its own control packets under -13 (0xF3). sendBitmap records the channel and then starts the
 * transfer. The overridden sendInt and sendMode put that channel in byte 0 of every five-byte
 * packet they build.
 */
package app.protocol.image;

import android.graphics.Bitmap;

import app.protocol.base.BasePacketCommand;
import app.bitmap.BitmapEncoder;
import app.protocol.command.PacketFramer;
import app.util.ByteUtils;

import java.util.Arrays;

public class BitmapCommand extends BasePacketCommand {
    /**
     * Set by sendBitmap and read by every packet this class sends; it keeps its last value across
     * transfers.
     */
    private byte channel;

    @Override
    protected void sendInt(int value) {
        byte[] payload = new byte[5];
        payload[0] = channel;
        byte[] value_bytes = ByteUtils.intToBytes(value);
        // Bytes 1 to 4 hold the int, so the five-byte payload fits only a 4-byte intToBytes
        // result.
        System.arraycopy(value_bytes, 0, payload, 1, value_bytes.length);
        sendPacket(PacketFramer.frame(-13, payload));
    }

    public void sendBitmap(byte ch, Bitmap bitmap) {
        channel = ch;
        startTransfer(bitmap);
    }

    @Override
    protected void sendMode(boolean full_quality) {
        byte[] payload = new byte[5];
        // Full quality first calls completeTransfer and then sends the channel plus four zero
        // bytes. Otherwise every byte is 0xFF except byte 0.
        if (full_quality) {
            completeTransfer();
        } else {
            Arrays.fill(payload, (byte) -1);
        }
        payload[0] = channel;
        sendPacket(PacketFramer.frame(-13, payload));
    }

    @Override
    public void reset() {
        // Stops the transfer, then sends the channel followed by four 0xFF bytes.
        stopTransfer();

        sendMode(false);
    }

    @Override
    public byte[] encodeBitmap(boolean full_quality, Bitmap[] bitmaps) {
        // Only the first bitmap is encoded; a null or empty array gives null.
        if (bitmaps == null || bitmaps.length < 1) return null;

        return BitmapEncoder.encode(bitmaps[0], full_quality).toBytes();
    }

}
