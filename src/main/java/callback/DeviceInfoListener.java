/*
 * Reports a result flag, a count, a second boolean flag, a list of history stress entries, and
 * timed stress info.
 */
package callback;

import app.health.metric.HistoryStressInfo;
import app.health.metric.TimingStressInfo;

import java.util.List;

public interface DeviceInfoListener {
    void onResult(boolean status);
    void onCount(int size);
    void onFlag(boolean status);
    void onItems(List<HistoryStressInfo> items);
    void onInfo(TimingStressInfo info);

}
