package app.device.file;

import app.device.bluetooth.gatt.type.MessageInfoType;
import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;
import callback.BaseListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a file: a header frame [0x00, type, size u32 big-endian], then the content in frames
 * [0x01, data] of at most PIECE bytes. The listener hears onStart, onValue with the percentage
 * queued, then onStop; a file that cannot be read gives onLevel(LEVEL_4) and nothing is sent.
 * The code and layout are assigned here (the band's own are nowhere in the tree), see README.
 */
public final class FileSender {
    private static final FileSender INSTANCE = new FileSender();
    private static final int CODE = GattConstants.CMD_AB;
    private static final int PIECE = 128;

    private BaseListener listener;

    private FileSender() {
    }

    public static FileSender getInstance() {
        return INSTANCE;
    }

    public void setListener(BaseListener listener) {
        this.listener = listener;
    }

    public void send(MessageInfoType type, File file) {
        BaseListener l = listener;
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            if (l != null) {
                l.onLevel(BaseListener.LEVEL_4);
            }
            return;
        }
        if (l != null) {
            l.onStart();
        }
        int size = data.length;
        TaskQueue queue = TaskQueue.getInstance();
        queue.enqueue(PacketFramer.frame(CODE, new byte[]{0x00, type != null ? type.getCode() : 0,
                (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size}));
        for (int from = 0; from < size; from += PIECE) {
            int length = Math.min(PIECE, size - from);
            byte[] payload = new byte[1 + length];
            payload[0] = 0x01;
            System.arraycopy(data, from, payload, 1, length);
            queue.enqueue(PacketFramer.frame(CODE, payload));
            if (l != null) {
                l.onValue((from + length) * 100 / size);
            }
        }
        if (l != null) {
            l.onStop();
        }
    }
}
