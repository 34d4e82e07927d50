/*
 * Listener that receives sport records tagged with a RelativeDay, plus a separate sport summary
 * record, despite the interface name.
 */
package ble.api.model.callback;

import ble.api.model.record.SportRecord;
import app.health.types.RelativeDay;

public interface SleepSummaryCallback {
    void onSportData(RelativeDay day, SportRecord record);

    void onSportSummary(SportRecord summary);
}
