/*
 * Starts and stops an upload on the shared FileUpgrader. start installs the listener before
 * startUpload, so the start callback already reaches it. stop cancels the upload without calling
 * the listener.
 */
package firmware.file;

import callback.StatusListener;

import java.io.File;

public class FileUpgradeLauncher {

    public FileUpgradeLauncher() {
    }

    public void start(File file, int params, String version, StatusListener listener) {
        FileUpgrader upgrader = FileUpgrader.getInstance();
        upgrader.setCallback(listener);
        upgrader.startUpload(file, params, version);
    }

    public void stop() {
        FileUpgrader.getInstance().cancel();
    }
}
