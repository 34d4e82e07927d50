/*
 * Receives a success flag, alarm item lists, a start and end range, and blood pressure info
 * through four callbacks.
 */
package callback;

import app.health.device.sdk.metric.AlarmItem;
import app.health.metric.BloodPressureInfo;

import java.util.List;

public interface AlarmListener {
    void onResult(boolean isSuccess);
    void onItems(List<AlarmItem> items);
    void onRange(int start, int end);
    void onInfo(BloodPressureInfo bloodPressureInfo);
}
