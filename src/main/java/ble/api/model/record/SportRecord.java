/*
 * Wraps a plugin-side sport summary object that exposes calories, distance, steps and time as
 * ints.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

public final class SportRecord extends PluginWrapper {
    private SportRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static SportRecord wrap(Object plugin) {
        return plugin == null ? null : new SportRecord(plugin);
    }

    public int getCalories() {
        return getInt("getCalories");
    }

    public int getDistance() {
        return getInt("getDistance");
    }

    public int getSteps() {
        return getInt("getSteps");
    }

    /**
     * Returned exactly as the plugin reports it; no unit conversion happens here.
     */
    public int getTime() {
        return getInt("getTime");
    }
}
