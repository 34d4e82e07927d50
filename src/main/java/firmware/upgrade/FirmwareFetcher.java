package firmware.upgrade;

import android.text.TextUtils;

import app.core.callback.PathCallback;
import app.core.config.StorageConfig;
import app.core.download.Downloader;
import callback.StatusListener;
import app.core.http.DownloadCallback;
import app.core.ota.UpgradeManager;
import app.util.DfuLog;
import app.core.util.FileUtils;
import app.core.util.FileVerifier;
import com.crrepa.ble.trans.upgrade.a.a_2;

import java.io.File;
import java.io.IOException;

/**
 * Resolves a local firmware path, reusing a file found in the firmware directory before falling
 * back to a download.
 */
public class FirmwareFetcher {
    /**
     * listener must be non-null because it is dereferenced directly.
     */
    private void reportStatus(StatusListener listener, int status) {
        listener.onState(status);
    }

    private void download(StatusListener listener, PathCallback callback, a_2 info) {
        String hash = info.k();
        final String url = info.m();
        // Keeps the leading slash, so for "a/b/fw.bin" the name is "/fw.bin".
        String path = url.substring(url.lastIndexOf("/"));
        Downloader.download(url, new DownloadCallback(StorageConfig.firmwareDir, path) {
            @Override
            public void onError(int code, String message) {
                DfuLog.error(message);
                reportStatus(listener, 3);
            }

            @Override
            public void onSuccess(Object path) {
                // Only a File result that passes FileVerifier reaches the callback. Any other
                // result reports 3, the same as a download error.
                if (path instanceof File) {
                    File file = (File) path;
                    if (FileVerifier.verify(hash, file)) {
                        callback.onResult(file.getPath());
                        return;
                    }
                }
                reportStatus(listener, 3);
            }
        });
    }

    public void fetchFirmware(StatusListener listener, PathCallback callback) {
        a_2 info = UpgradeManager.getInstance().getUpgradeInfo();
        // Reports 1 and stops when the upgrade info is missing or either m() or k() is empty.
        if (info == null || TextUtils.isEmpty(info.m()) || TextUtils.isEmpty(info.k())) {
            reportStatus(listener, 1);
            return;
        }
        String hash = info.k();
        File storage = new File(StorageConfig.firmwareDir);
        try {
            // An IOException during the lookup is printed and falls through to a fresh download.
            File cached = FileUtils.find(storage, hash);
            if (cached != null) {
                callback.onResult(cached.getPath());
                return;
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        // The directory is cleared only on a cache miss, right before downloading.
        FileUtils.clear(storage);
        if (!storage.exists()) {
            storage.mkdir();
        }
        download(listener, callback, info);
    }
}
