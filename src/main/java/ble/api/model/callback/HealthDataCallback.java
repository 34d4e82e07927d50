/*
 * Listener for a boolean flag, lists of blood pressure records, a start/total range pair and a
 * single start-plus-interval record.
 */
package ble.api.model.callback;

import ble.api.model.record.BloodPressureRecord;
import ble.api.model.record.StartIntervalRecord;

import java.util.List;

public interface HealthDataCallback {
    void onFlagChanged(boolean flag);

    void onRecordList(List<BloodPressureRecord> list);

    void onRange(int start, int total);

    void onSingleRecord(StartIntervalRecord record);
}
