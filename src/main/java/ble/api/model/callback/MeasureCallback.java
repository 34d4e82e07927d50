/*
 * Listener for measurement data: an enabled state, a count, a flag, lists of stress records and an
 * integer-list measure record.
 */
package ble.api.model.callback;

import ble.api.model.record.MeasureListRecord;
import ble.api.model.record.StressRecord;

import java.util.List;

public interface MeasureCallback {
    void onEnabled(boolean enabled);

    void onCount(int count);

    void onFlag(boolean flag);

    void onStressList(List<StressRecord> list);

    void onMeasureList(MeasureListRecord record);
}
