package app.protocol.base;

import android.graphics.Bitmap;

import app.device.dispatch.TaskQueue;
import callback.BaseListener;

/**
 * One image upload to the band. The image (a bitmap, encoded by the subclass, or raw data) is
 * announced with sendInt(size), sent through the TaskQueue in packets of at most limit bytes,
 * and closed with sendMode(true), which completes the transfer. The listener hears onStart,
 * onValue with the percentage sent, and onStop when the transfer completes or is stopped; an image
 * that gives no bytes ends with onLevel(LEVEL_4).
 */
public abstract class BasePacketCommand {
    private static final int DEFAULT_LIMIT = 180;

    private Bitmap bitmap;
    private byte[] image;
    private int dataType;
    private boolean compress = true;
    private int limit = DEFAULT_LIMIT;
    private BaseListener listener;
    private boolean running;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    protected Bitmap getBitmap() {
        return bitmap;
    }

    public void setImage(byte[] image, int dataType) {
        this.image = image;
        this.dataType = dataType;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setListener(BaseListener listener) {
        this.listener = listener;
    }

    public void start() {
        startTransfer(bitmap);
    }

    /**
     * Stops a transfer under way; one that has ended is left alone.
     */
    public void cancel() {
        if (running) {
            reset();
        }
    }

    /** Announces the size of what follows. */
    protected abstract void sendInt(int value);

    /** true closes a transfer that went through, false one that was stopped. */
    protected abstract void sendMode(boolean fullQuality);

    public abstract void reset();

    public abstract byte[] encodeBitmap(boolean fullQuality, Bitmap[] bitmaps);

    protected void sendPacket(byte[] packet) {
        TaskQueue.getInstance().enqueue(packet);
    }

    /**
     * Sends the bitmap, or the raw image when the bitmap is null.
     */
    protected void startTransfer(Bitmap source) {
        running = true;
        if (listener != null) {
            listener.onStart();
        }
        byte[] data = source != null ? encodeBitmap(!compress, new Bitmap[]{source}) : image;
        if (data == null || data.length == 0) {
            running = false;
            if (listener != null) {
                listener.onLevel(BaseListener.LEVEL_4);
            }
            return;
        }
        sendInt(data.length);
        int size = Math.max(1, limit);
        for (int from = 0; from < data.length && running; from += size) {
            int to = Math.min(data.length, from + size);
            byte[] packet = new byte[to - from];
            System.arraycopy(data, from, packet, 0, packet.length);
            sendPacket(packet);
            if (listener != null) {
                listener.onValue(to * 100 / data.length);
            }
        }
        if (running) {
            sendMode(true);
        }
    }

    protected void completeTransfer() {
        finish();
    }

    protected void stopTransfer() {
        finish();
    }

    private void finish() {
        if (!running) {
            return;
        }
        running = false;
        if (listener != null) {
            listener.onStop();
        }
    }
}
