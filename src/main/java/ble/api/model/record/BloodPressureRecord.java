package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.Date;

/**
 * Wraps a plugin-side blood pressure object, exposing its date and its two pressure values through
 * named PluginWrapper calls.
 */
public final class BloodPressureRecord extends PluginWrapper {
    private BloodPressureRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static BloodPressureRecord wrap(Object plugin) {
        return plugin == null ? null : new BloodPressureRecord(plugin);
    }

    public Date getDate() {
        return getDate("getDate");
    }

    /**
     * Maps getDbp to the diastolic value and getSbp to the systolic value.
     */
    public int getDiastolicPressure() {
        return getInt("getDbp");
    }

    public int getSystolicPressure() {
        return getInt("getSbp");
    }
}
