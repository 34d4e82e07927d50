/*
 * Delivers world clock support info and text info through separate callbacks.
 */
package callback;

import app.health.metric.SupportWorldClockInfo;
import app.health.metric.TextInfo;

public interface ConfigListener {
    void onWorldClock(SupportWorldClockInfo supportWorldClockInfo);
    void onText(TextInfo textInfo);
}
