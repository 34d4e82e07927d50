package app.device.file;

import app.device.bluetooth.gatt.type.MessageInfoType;
import callback.BaseListener;
import file.transfer.FileTransferListener;
import file.transfer.FileTransferManager;

import java.io.File;

/**
 * DeviceCommandSender.sendFile: the file goes to the band through file.transfer (size header,
 * chunks, check result). The listener hears onStart, onValue with the percentage queued, then
 * onStop; a file that cannot be read, a transfer that ends early or a failed check from the band
 * gives onLevel(LEVEL_4). The transfer's header has no place for the message type, so the type
 * is not sent.
 */
public final class FileSender {
    private static final FileSender INSTANCE = new FileSender();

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
        FileTransferManager transfer = new FileTransferManager();
        transfer.setListener(new FileTransferListener() {
            @Override
            public void onResultReceived(boolean result) {
                if (!result && l != null) {
                    l.onLevel(BaseListener.LEVEL_4);
                }
            }

            @Override
            public void onStatus(int progress) {
                if (l != null) {
                    l.onValue(progress);
                }
            }

            @Override
            public void onStart() {
                if (l != null) {
                    l.onStart();
                }
            }

            @Override
            public void onStop() {
                if (l != null) {
                    l.onStop();
                }
            }

            @Override
            public void onError(int state) {
                if (l != null) {
                    l.onLevel(BaseListener.LEVEL_4);
                }
            }
        });
        transfer.startTransfer(file);
    }
}
