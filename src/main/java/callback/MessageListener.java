/*
 * A single callback carrying message info.
 */
package callback;

import app.health.device.sdk.metric.MessageInfo;

public interface MessageListener {
    void onInfo(MessageInfo info);
}
