/*
 * Delivers pairing info, either alone or tagged with a breath history day.
 */
package callback;

import app.health.device.sdk.metric.PairingInfo;
import app.model.type.BreathHistoryDay;

public interface PairingListener {
    void onInfo(BreathHistoryDay day, PairingInfo info);
    void onPairing(PairingInfo info);
}
