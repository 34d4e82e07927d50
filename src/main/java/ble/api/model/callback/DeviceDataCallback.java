/*
 * Listener for device data: state and progress changes, lists of blood oxygen records, integer
 * error codes and an integer-list summary.
 */
package ble.api.model.callback;

import ble.api.model.record.BloodOxygenRecord;
import ble.api.model.record.IntListRecord;

import java.util.List;

public interface DeviceDataCallback {
    void onStateChanged(boolean state);

    void onProgress(int progress);

    void onDataList(List<BloodOxygenRecord> list);

    void onError(int code);

    void onSummary(IntListRecord summary);
}
