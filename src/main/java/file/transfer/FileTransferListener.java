/*
 * Adds the check-result callback that FileTransferController.notifyListenerResult forwards to the
 * StatusListener callbacks.
 */
package file.transfer;

import callback.StatusListener;

public interface FileTransferListener extends StatusListener {
    void onResultReceived(boolean result);
}
