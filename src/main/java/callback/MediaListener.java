/*
 * A single callback carrying media info.
 */
package callback;

import app.health.device.sdk.metric.MediaInfo;

public interface MediaListener {
    void onInfo(MediaInfo info);
}
