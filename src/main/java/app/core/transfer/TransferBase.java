package app.core.transfer;

import android.os.Handler;
import android.os.Looper;

import app.device.config.ConfigManager;
import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;
import app.util.ByteUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * One file sent to the band through the TaskQueue. The subclass prepares the file, announces it
 * (sendFileInfo), starts the timer and then streams it with sendFile: the body goes out in
 * packets of the packet size, each reported through onProgress, then sendCheckResult(true),
 * onCompleted and release. No packet within TIMEOUT_MS of the timer's start ends the transfer
 * with onAborted.
 */
public abstract class TransferBase {
    static final int TIMEOUT_MS = 10_000;

    /**
     * The prepared file; null when none could be read or after release.
     */
    protected Transport transport;
    private int revision;
    private int packetSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onAborted;

    /** The frame type of this transfer's frames. */
    public abstract int getType();

    /** The band refused the file (no reply of the band in the tree tells a refusal). */
    protected abstract void onFailed();

    /** The band did not answer in time. */
    protected abstract void onAborted();

    protected abstract void onProgress(int progress);

    protected abstract void onCompleted();

    protected abstract void onError();

    /** A transfer stopped by disconnect(true). */
    protected abstract void onCancelled();

    protected abstract void onStarted();

    /**
     * Tells the band whether the file went through; nothing to tell by default.
     */
    protected void sendCheckResult(boolean passed) {
    }

    /**
     * Announces the file: its size (8 bytes) and the revision (4 bytes), little-endian.
     */
    protected void sendFileInfo() {
        byte[] size = ByteUtils.toBytes(transport.getFileSize());
        byte[] info = Arrays.copyOf(size, size.length + 4);
        System.arraycopy(ByteUtils.toBytes(revision), 0, info, size.length, 4);
        sendData(PacketFramer.frame(getType(), info));
    }

    /**
     * Reads file; the body is sent from offset on, in packets of the link's chunk size unless
     * setPacketSize gives another. transport stays null when it can't be read.
     */
    protected void prepare(File file, int offset) {
        release();
        packetSize = ConfigManager.getInstance().getChunkSize();
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            transport = new Transport(data, Math.min(Math.max(offset, 0), data.length));
        } catch (IOException | RuntimeException e) {
            transport = null;
        }
    }

    protected void setRevision(int revision) {
        this.revision = revision;
    }

    protected void setPacketSize(int packetSize) {
        this.packetSize = packetSize;
    }

    protected void startTimer() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    protected void sendData(byte[] data) {
        TaskQueue.getInstance().enqueue(data);
    }

    /**
     * 4 bytes, little-endian.
     */
    protected byte[] encodeLong(long value) {
        return ByteUtils.longToBytes(value);
    }

    /**
     * Streams the prepared body; does nothing once released.
     */
    protected void sendFile() {
        if (transport == null) {
            return;
        }
        byte[] body = transport.body();
        int size = Math.max(1, packetSize);
        for (int from = 0; from < body.length; from += size) {
            int to = Math.min(body.length, from + size);
            sendData(Arrays.copyOfRange(body, from, to));
            onProgress(to * 100 / body.length);
        }
        sendCheckResult(true);
        onCompleted();
        release();
    }

    /**
     * Stops the timer; notify reports the stop through onCancelled.
     */
    protected void disconnect(boolean notify) {
        handler.removeCallbacks(timeout);
        if (notify) {
            onCancelled();
        }
    }

    protected void release() {
        handler.removeCallbacks(timeout);
        transport = null;
    }

    /**
     * A file read for sending.
     */
    protected static final class Transport {
        private final byte[] data;
        private final int offset;

        Transport(byte[] data, int offset) {
            this.data = data;
            this.offset = offset;
        }

        public long getFileSize() {
            return data.length;
        }

        byte[] body() {
            return Arrays.copyOfRange(data, offset, data.length);
        }
    }
}
