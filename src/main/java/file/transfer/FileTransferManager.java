/*
 * Thin facade: each method forwards to the FileTransferController singleton, so every manager
 * instance drives the same single transfer and listener.
 */
package file.transfer;

import java.io.File;

public class FileTransferManager {
    public void cancelTransfer() {
        FileTransferController.getInstance().cancelTransfer();
    }

    public void setListener(FileTransferListener fileTransferListener) {
        FileTransferController.getInstance().setListener(fileTransferListener);
    }

    public void startTransfer(File file) {
        FileTransferController.getInstance().startTransfer(file);
    }

    public void queryStatus() {
        FileTransferController.getInstance().reportStatus();
    }
}
