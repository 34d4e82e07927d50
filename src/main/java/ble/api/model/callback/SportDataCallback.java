/*
 * Listener for sport and heart-rate data: progress, activity lists, heart-rate lists, error codes,
 * and per-day heart-rate records.
 */
package ble.api.model.callback;

import ble.api.model.record.ActivityRecord;
import ble.api.model.record.HeartRateDayRecord;
import ble.api.model.record.HeartRateRecord;
import app.model.type.HeartRateSlot;

import java.util.List;

public interface SportDataCallback {
    void onSportProgress(int progress);

    void onActivityList(List<ActivityRecord> list);

    void onHeartRateList(List<HeartRateRecord> list);

    void onSportError(int code);

    void onDayRecord(HeartRateDayRecord record);

    /**
     * Carries a history day's record together with the HeartRateSlot it belongs to, unlike
     * onDayRecord, which carries the record alone.
     */
    void onHistoryDay(HeartRateSlot slot, HeartRateDayRecord record);
}
