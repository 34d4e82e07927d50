/*
 * Listener for temperature data: an enabled state, single readings in Celsius, a flag, and a
 * record holding a list of readings.
 */
package ble.api.model.callback;

import ble.api.model.record.TemperatureRecord;

public interface TemperatureCallback {
    void onEnabled(boolean enabled);

    void onTemperature(float celsius);

    void onFlag(boolean flag);

    void onTemperatureList(TemperatureRecord record);
}
