/*
 * Keeps one MeasureInfo in a singleton built at class load, so getInstance never returns null;
 * each setMeasureInfo call overwrites the one before, null included.
 */
package app.device.store;

import app.device.bluetooth.gatt.request.MeasureInfo;

/**
 * Keeps the last MeasureInfo DeviceCommandSender was handed.
 */
public final class MeasureStore {
    private static final MeasureStore INSTANCE = new MeasureStore();

    private MeasureInfo measureInfo;

    private MeasureStore() {
    }

    public static MeasureStore getInstance() {
        return INSTANCE;
    }

    public void setMeasureInfo(MeasureInfo value) {
        this.measureInfo = value;
    }
}
