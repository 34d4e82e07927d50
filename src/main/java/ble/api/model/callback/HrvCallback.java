/*
 * Listener for HRV data, receiving range settings, an index, range state changes, per-record HRV
 * data with counters, and a summary.
 */
package ble.api.model.callback;

import ble.api.model.record.HrvRecord;

public interface HrvCallback {
    void onRange(int days, int duration);

    void onIndex(int index);

    void onRangeChanged(int enabled, int state);

    void onHrvData(int total, int remaining, HrvRecord record);

    void onHrvSummary(HrvRecord summary);
}
