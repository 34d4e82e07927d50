/*
 * Delivers lists of HRV history, a success flag and a count.
 */
package callback;

import app.health.metric.HistoryHrvInfo;

import java.util.List;

public interface SleepListener {
    void onList(List<HistoryHrvInfo> historyStress);
    void onResult(boolean isSuccess);
    void onCount(int count);
}
