package com.crrepa.ble.trans.upgrade.firmware;

import app.device.bluetooth.gatt.request.UpgradeType;
import app.util.DfuLog;

/**
 * Stand-in for the watch vendor SDK's firmware upgrader, which no registry serves. It has only
 * the two members DeviceCommandSender.startUpgrade calls. It starts no upgrade: it logs the
 * request and keeps it. The firmware work is to point startUpgrade at the tree's own
 * firmware.upgrade.FirmwareUpgrader, after which this file goes.
 */
public final class FirmwareUpgrader {
    private static final FirmwareUpgrader INSTANCE = new FirmwareUpgrader();

    private String file;
    private int level;
    private UpgradeType type;

    private FirmwareUpgrader() {
    }

    public static FirmwareUpgrader getInstance() {
        return INSTANCE;
    }

    public void start(String file, int level, UpgradeType type) {
        this.file = file;
        this.level = level;
        this.type = type;
        DfuLog.info("firmware upgrade asked for " + file + " (no upgrader in this build)");
    }
}
