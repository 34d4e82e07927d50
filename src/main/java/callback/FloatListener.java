/*
 * Reports a success flag, a float value, a boolean flag and temperature info.
 */
package callback;

import app.health.metric.TempInfo;

public interface FloatListener {
    void onResult(boolean isSuccess);
    void onValue(float value);
    void onFlag(boolean status);
    void onInfo(TempInfo tempInfo);

}
