package app.core.ota;

import com.crrepa.ble.trans.upgrade.a.a_2;

/**
 * Holds the description of the firmware the band is to get (where to download it, its hash and
 * checksum), as the caller that asked the firmware server sets it.
 */
public final class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private a_2 upgradeInfo;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public a_2 getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(a_2 upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
