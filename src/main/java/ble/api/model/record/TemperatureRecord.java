/*
 * Wraps a plugin-side temperature object that holds a float list of readings, a start time and a
 * measure interval.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.List;

public final class TemperatureRecord extends PluginWrapper {
    private TemperatureRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static TemperatureRecord wrap(Object plugin) {
        return plugin == null ? null : new TemperatureRecord(plugin);
    }

    public int getMeasureInterval() {
        return getInt("getMeasureInterval");
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public List<Float> getTempList() {
        // Uses getFloatList rather than the integer-list helper, because these readings are
        // floats.
        return getFloatList("getTempList");
    }
}
