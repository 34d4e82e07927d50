/*
 * Uploads a file through TransferBase and turns its lifecycle hooks into StatusListener calls. The
 * holder class creates one shared instance on first getInstance, and that instance keeps a single
 * listener, so the last setCallback applies to every later upload. startUpload prepares the file
 * and revision, then sends the file info, starts the timer and sends the file. The failure, error,
 * abort and cancel hooks all end in notifyState.
 */
package firmware.file;

import callback.StatusListener;
import app.core.transfer.TransferBase;
import app.core.transfer.VersionParser;

import java.io.File;

@SuppressWarnings("unused")
public class FileUpgrader extends TransferBase {

    private StatusListener callback;

    @Override
    public int getType() {
        return 108;
    }

    private FileUpgrader() {
    }

    private static class InstanceHolder {
        private static final FileUpgrader INSTANCE = new FileUpgrader();
    }

    public static FileUpgrader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void onFailed() {
        notifyState(2, false);
    }

    /**
     * Reports the status to the listener if one is set, disconnects only when asked, and always
     * releases. onFailed passes 2 with no disconnect; onError passes 2, onCancelled 1 and
     * onAborted 4, each with a disconnect.
     */
    private void notifyState(int status, boolean disconnect) {
        if (callback != null) {
            callback.onError(status);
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
            callback.onStatus(progress);
        }
    }

    @Override
    protected void onCompleted() {
        if (callback != null) {
            callback.onStop();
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
     * Disconnects and releases without any listener call, unlike onCancelled.
     */
    public void cancel() {
        disconnect(false);
        release();
    }

    @Override
    protected void onStarted() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public void setCallback(StatusListener callback) {
        this.callback = callback;
    }

    public void startUpload(File file, int offset, String version) {
        prepare(file, offset);
        setRevision(VersionParser.parse(version));
        // The transport is checked only after prepare and setRevision have run. When it is null,
        // the listener gets onError(1) and the upload is released without a disconnect.
        if (this.transport != null) {
            onStarted();
            sendFileInfo();
            startTimer();
            sendFile();
        } else {
            notifyState(1, false);
        }
    }

}
