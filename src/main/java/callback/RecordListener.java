/*
 * Delivers record info, either alone or tagged with a breath history day period.
 */
package callback;

import app.health.device.sdk.metric.RecordInfo;
import app.model.type.BreathHistoryDay;

public interface RecordListener {
    void onInfo(BreathHistoryDay period, RecordInfo info);
    void onRecord(RecordInfo info);
}
