package app.device.dispatch;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.device.bluetooth.gatt.request.SpeedInfo;
import app.device.config.ConfigManager;
import ble.manager.GattManager;
import ble.manager.GattStateChecker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The write queue to the band's write characteristic. Frames are cut into chunks of
 * ConfigManager's chunk size and written one at a time: the next goes out when the GATT reports
 * the last one written. While GattStateChecker.isReady() is false nothing is written; the frames
 * wait and go out once the link is ready. A null frame is ignored.
 */
public class TaskQueue {
    private static final TaskQueue INSTANCE = new TaskQueue();

    private final Deque<byte[]> chunks = new ArrayDeque<>();
    private boolean writing;
    private SpeedInfo speedInfo;

    private TaskQueue() {
    }

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the frame behind those already waiting.
     */
    public synchronized void enqueue(byte[] value) {
        if (value == null) {
            return;
        }
        chunks.addAll(split(value));
        next();
    }

    /**
     * Queues the frame ahead of those waiting; one already being written finishes first.
     */
    public synchronized void enqueueDirect(byte[] value) {
        if (value == null) {
            return;
        }
        List<byte[]> parts = split(value);
        for (int i = parts.size() - 1; i >= 0; i--) {
            chunks.addFirst(parts.get(i));
        }
        next();
    }

    /**
     * Same as enqueue; the reply parsers use it to ask for the next page.
     */
    public void send(byte[] value) {
        enqueue(value);
    }

    /**
     * Writes the bytes as given, in one write and at once, without waiting for the queue. Dropped
     * when the link is not ready.
     */
    public synchronized void writeRaw(byte[] value) {
        if (value == null || !GattStateChecker.isReady()) {
            return;
        }
        if (write(value)) {
            writing = true;
        }
    }

    public void setSpeedInfo(SpeedInfo speedInfo) {
        this.speedInfo = speedInfo;
    }

    /**
     * The GATT reported a write done: the next chunk goes out.
     */
    public synchronized void onWritten() {
        writing = false;
        next();
    }

    /**
     * The link became ready: what waits goes out.
     */
    public synchronized void resume() {
        next();
    }

    /**
     * The link went down: what waits is dropped.
     */
    public synchronized void clear() {
        chunks.clear();
        writing = false;
    }

    private void next() {
        while (!writing && !chunks.isEmpty() && GattStateChecker.isReady()) {
            writing = true;
            if (!write(chunks.pollFirst())) {
                // Refused by the stack: no callback will come for it, so go on with the next.
                writing = false;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private boolean write(byte[] value) {
        BluetoothGatt gatt = ConfigManager.getInstance().getGatt();
        BluetoothGattCharacteristic characteristic =
                GattManager.getInstance().getServices().getWriteCharacteristic();
        if (gatt == null || characteristic == null) {
            return false;
        }
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }

    private static List<byte[]> split(byte[] value) {
        int size = Math.max(1, ConfigManager.getInstance().getChunkSize());
        List<byte[]> parts = new ArrayList<>();
        for (int from = 0; from < value.length; from += size) {
            parts.add(Arrays.copyOfRange(value, from, Math.min(value.length, from + size)));
        }
        return parts;
    }
}
