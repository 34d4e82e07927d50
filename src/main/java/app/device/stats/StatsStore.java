/*
 * Keeps one RecordFlag in a singleton built at class load; each setRecordFlag call overwrites the
 * one before, null included.
 */
package app.device.stats;

import app.device.bluetooth.gatt.callback.RecordFlag;

/**
 * Keeps the last RecordFlag DeviceCommandSender was handed.
 */
public final class StatsStore {
    private static final StatsStore INSTANCE = new StatsStore();

    private RecordFlag recordFlag;

    private StatsStore() {
    }

    public static StatsStore getInstance() {
        return INSTANCE;
    }

    public void setRecordFlag(RecordFlag value) {
        this.recordFlag = value;
    }
}
