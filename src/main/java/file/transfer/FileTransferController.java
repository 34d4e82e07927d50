package file.transfer;

import app.device.config.ConfigManager;
import app.util.DfuLog;
import app.device.transport.TransferBase;
import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;

import java.io.File;
import java.util.Arrays;

public class FileTransferController extends TransferBase {
    private FileTransferListener listener;

    private FileTransferController() {
    }

    public static FileTransferController getInstance() {
        return FileTransferControllerHolder.instance;
    }

    /**
     * Always releases the transfer. A failure check result is sent first only when asked.
     */
    private void notifyAndFinish(int state, boolean sendFailure) {
        if (this.listener != null) {
            this.listener.onStateChanged(state);
        }
        if (sendFailure) {
            sendCheckResult(false);
        }
        release();
    }

    @Override
    protected void sendFileData() {
        long size = this.fileSource.getSize();
        // A negative size goes through onError, which sends a failed check result and releases.
        if (size < 0) {
            onError();
            return;
        }
        // Flag byte followed by the encoded file size
        byte[] header = new byte[5];
        header[0] = 1;
        // Must return at most 4 bytes, or arraycopy overflows the 5-byte header and throws.
        byte[] encodedSize = encodeLong(size);
        System.arraycopy(encodedSize, 0, header, 1, encodedSize.length);
        sendPacket(PacketFramer.frame(getType(), header));
    }

    public void setListener(FileTransferListener fileTransferListener) {
        this.listener = fileTransferListener;
    }

    public void startTransfer(File file) {
        int chunkSize = ConfigManager.getInstance().getChunkSize();
        // fileSource being non-null after open is the only sign that opening succeeded.
        open(file, 0);
        setPacketSize(chunkSize);
        if (this.fileSource != null) {
            // Order: listener start, then the size header, then the timeout. This way the timeout
            // covers the first reply.
            onStart();
            sendFileData();
            scheduleTimeout();
            return;
        }
        notifyAndFinish(1, false);
    }

    public void notifyListenerResult(boolean result) {
        if (this.listener != null) {
            this.listener.onResultReceived(result);
        }
    }

    public void cancelTransfer() {
        // The device is told the check failed before local state is released.
        sendCheckResult(false);
        release();
    }

    public void reportStatus() {
        TaskQueue.getInstance().enqueue(TransferPackets.buildCheckPacket());
    }

    @Override
    public int getType() {
        // Shared with the check packet built by TransferPackets.
        return -9;
    }

    @Override
    protected void onFailure() {
        notifyAndFinish(2, false);
    }

    @Override
    protected void onAbort() {
        // Abort reports state 4 and also sends a failed check result.
        notifyAndFinish(4, true);
    }

    @Override
    protected void onProgress(int progress) {
        if (this.listener != null) {
            this.listener.onProgress(progress);
        }
    }

    @Override
    protected void onComplete() {
        if (this.listener != null) {
            this.listener.onComplete();
        }
    }

    @Override
    protected void onError() {
        // Same state as onFailure, but this path also sends a failed check result.
        notifyAndFinish(2, true);
    }

    @Override
    protected void onSuccess() {
        notifyAndFinish(1, true);
    }

    @Override
    protected void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    protected void sendCheckResult(boolean passed) {
        DfuLog.log("sendFileCheckResult: " + passed);
        // A failed check is signalled by all bytes set to 0xFF
        byte[] result = new byte[4];
        if (!passed) {
            Arrays.fill(result, (byte) -1);
        }
        // Flag byte 1 followed by the four result bytes. A passed check yields four zero bytes.
        byte[] payload = new byte[5];
        payload[0] = 1;
        System.arraycopy(result, 0, payload, 1, 4);
        sendPacket(PacketFramer.frame(getType(), payload));
    }

    private static class FileTransferControllerHolder {
        private static final FileTransferController instance = new FileTransferController();
    }
}
