/*
 * Delivers realtime training info, lists of training items and a training info record through
 * three callbacks.
 */
package callback;

import app.health.metric.TrainingInfo;
import app.health.device.sdk.metric.TrainingItem;
import app.health.metric.TrainingRealtimeInfo;

import java.util.List;

public interface RecordListListener {
    void onRealtime(TrainingRealtimeInfo realtimeInfo);

    void onItems(List<TrainingItem> trainingItems);

    void onInfo(TrainingInfo trainingInfo);
}
