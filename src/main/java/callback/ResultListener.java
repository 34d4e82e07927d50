/*
 * A single callback carrying activity info.
 */
package callback;

import app.health.device.sdk.metric.ActivityInfo;

public interface ResultListener {
    void onInfo(ActivityInfo result);
}
