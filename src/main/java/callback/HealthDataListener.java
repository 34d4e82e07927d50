/*
 * Reports counts, lists of health items, percent progress, measurement info with or without a
 * heart rate slot, and lists of heart rate items; the slot's byte code runs from 0 to 2.
 */
package callback;

import app.health.device.sdk.metric.HealthItem;
import app.health.device.sdk.metric.HeartRateItem;
import app.health.device.sdk.metric.MeasureInfo;
import app.model.type.HeartRateSlot;

import java.util.List;

public interface HealthDataListener {
    void onCount(int count);
    void onItemList(List<HealthItem> items);
    void onProgress(int percent);
    void onMeasure(MeasureInfo info);
    void onSlotMeasure(HeartRateSlot slot, MeasureInfo info);
    void onHeartRateList(List<HeartRateItem> items);
}
