package app.device.scene;

import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;
import callback.ExtendedListener;

/**
 * Uploads one scene: its content goes out in frames of at most PIECE bytes, each [type, index,
 * data]. The listener hears onStart, onValue with the percentage queued, then onStop. The code
 * and layout are assigned here (the band's own are nowhere in the tree), see README.
 */
public class SceneTransfer {
    private static final int CODE = GattConstants.CMD_AA;
    private static final int PIECE = 128;

    private final int type;
    private ExtendedListener listener;
    private int timeout;
    private volatile boolean cancelled;

    SceneTransfer(int type) {
        this.type = type;
    }

    public void setListener(ExtendedListener listener) {
        this.listener = listener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void start(byte[] content) {
        byte[] data = content != null ? content : new byte[0];
        if (listener != null) {
            listener.onStart();
        }
        int pieces = Math.max(1, (data.length + PIECE - 1) / PIECE);
        for (int i = 0; i < pieces && !cancelled; i++) {
            int from = i * PIECE;
            int length = Math.min(PIECE, data.length - from);
            byte[] payload = new byte[2 + length];
            payload[0] = (byte) type;
            payload[1] = (byte) i;
            System.arraycopy(data, from, payload, 2, length);
            TaskQueue.getInstance().enqueue(PacketFramer.frame(CODE, payload));
            if (listener != null) {
                listener.onValue((i + 1) * 100 / pieces);
            }
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Pieces not queued yet are not sent.
     */
    public void cancel() {
        cancelled = true;
    }
}
