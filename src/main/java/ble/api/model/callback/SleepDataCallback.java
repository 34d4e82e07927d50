/*
 * Listener that receives sleep records tagged with a RelativeDay, plus a separate sleep summary
 * record.
 */
package ble.api.model.callback;

import ble.api.model.record.SleepRecord;
import app.health.types.RelativeDay;

public interface SleepDataCallback {
    void onSleepData(RelativeDay day, SleepRecord record);

    void onSleepSummary(SleepRecord summary);
}
