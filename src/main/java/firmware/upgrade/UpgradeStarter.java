/*
 * Starts and stops a firmware upgrade on the shared FirmwareUpgrader; stop cancels without telling
 * the listener.
 */
package firmware.upgrade;

import callback.StatusListener;

public class UpgradeStarter {

    public UpgradeStarter() {
    }

    public void start(String version, StatusListener listener) {
        FirmwareUpgrader.getInstance().connect(version, listener);
    }

    public void stop() {
        FirmwareUpgrader.getInstance().cancel();
    }
}
