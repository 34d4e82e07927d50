/*
 * Callbacks for a list of mode items, a success flag, breath rate info and an integer count;
 * implementors must supply all four.
 */
package callback;

import app.health.metric.BreathRateInfo;
import app.health.device.sdk.metric.ModeItem;

import java.util.List;

public interface ActivityListener {
    void onItems(List<ModeItem> modeItems);
    void onResult(boolean isSuccess);
    void onInfo(BreathRateInfo info);
    void onCount(int count);

}
