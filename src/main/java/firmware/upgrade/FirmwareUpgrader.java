package firmware.upgrade;

import android.text.TextUtils;

import app.core.ack.AckWaiter;
import app.core.callback.PathCallback;
import callback.StatusListener;
import app.core.ota.UpgradeManager;
import app.protocol.command.PacketFramer;
import app.core.transfer.TransferBase;
import app.core.transfer.VersionParser;
import app.util.ByteUtils;
import com.crrepa.ble.trans.upgrade.a.a_2;

import java.io.File;

/**
 * Singleton that first obtains the firmware file through FirmwareFetcher, then streams it. The
 * listener is a single shared field, so a second connect replaces the first caller's listener.
 */
@SuppressWarnings("unused")
public class FirmwareUpgrader extends TransferBase {

    private StatusListener callback;

    private FirmwareUpgrader() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final FirmwareUpgrader INSTANCE = new FirmwareUpgrader();
    }

    public static FirmwareUpgrader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public int getType() {
        return 108;
    }

    /**
     * Runs only after AckWaiter completes; it resets the waiter before applying the revision value
     * it is handed.
     */
    private void startTransfer(int revision) {
        AckWaiter.getInstance().reset();
        setRevision(revision);
    }

    @Override
    protected void onFailed() {
        notifyState(2, false);
    }

    /**
     * Reports the status, disconnects if asked, and always releases transfer state. Failures and
     * errors report 2, cancel or a missing transport report 1, and abort reports 4.
     */
    private void notifyState(int status, boolean disconnect) {
        if (callback != null) {
            callback.onState(status);
        }
        if (disconnect) {
            disconnect(false);
        }
        release();
    }

    @Override
    protected void onAborted() {
        notifyState(4, true);
    }

    @Override
    protected void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    protected void onCompleted() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    protected void onError() {
        notifyState(2, true);
    }

    @Override
    protected void onCancelled() {
        notifyState(1, true);
    }

    /**
     * Stops without notifying the listener, unlike onCancelled.
     */
    public void cancel() {
        disconnect(false);
        release();
    }

    /**
     * Always starts from offset 0, and the revision is parsed from the string given to connect.
     * With no transport the listener gets 1 and no disconnect is attempted.
     */
    private void onDownloaded(String path, String version) {
        File file = new File(path);
        prepare(file, 0);
        setRevision(VersionParser.parse(version));
        if (this.transport != null) {
            onStarted();
            a_2 info = UpgradeManager.getInstance().getUpgradeInfo();
            int checksum = info.l();
            sendPacket(checksum);
            // The timer starts only after the header is sent and the ack wait is registered.
            startTimer();
        } else {
            notifyState(1, false);
        }
    }

    @Override
    protected void onStarted() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * A negative file size reports 1 before anything is sent.
     */
    protected void sendPacket(int checksum) {
        long size = transport.getFileSize();
        if (size < 0) {
            notifyState(1, false);
            return;
        }

        // Payload: file size followed by the checksum
        byte[] lengthBytes = ByteUtils.toBytes(size);
        byte[] checksumBytes = ByteUtils.toBytes(checksum);
        // The payload is both arrays back to back. For example, an 8-byte size and a 4-byte
        // checksum give 12 bytes, with the checksum starting at offset 8.
        byte[] data = new byte[lengthBytes.length + checksumBytes.length];

        System.arraycopy(lengthBytes, 0, data, 0, lengthBytes.length);
        System.arraycopy(checksumBytes, 0, data, lengthBytes.length, checksumBytes.length);

        byte[] frame = PacketFramer.frame(getType(), data);
        sendData(frame);
        // The file body does not start until AckWaiter calls startTransfer.
        AckWaiter.getInstance().await(this::startTransfer);
    }

    /**
     * The listener is stored before the empty check, so an empty url returns with no status
     * reported yet still replaces the previous listener. This string is later parsed as the
     * version; the download address comes from UpgradeManager.
     */
    public void connect(String url, StatusListener listener) {
        this.callback = listener;
        if (TextUtils.isEmpty(url)) return;
        FirmwareFetcher fetcher = new FirmwareFetcher();
        fetcher.fetchFirmware(listener, new PathCallback() {
            @Override
            public void onResult(String path) {
                onDownloaded(path, url);
            }
        });
    }

}
