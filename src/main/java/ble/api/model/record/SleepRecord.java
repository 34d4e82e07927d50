/*
 * Wraps a plugin-side sleep object that exposes several durations, each read as an int through a
 * named PluginWrapper call.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

public final class SleepRecord extends PluginWrapper {
    private SleepRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static SleepRecord wrap(Object plugin) {
        return plugin == null ? null : new SleepRecord(plugin);
    }

    public int getLightTime() {
        return getInt("getLightTime");
    }

    public int getRemTime() {
        return getInt("getRemTime");
    }

    public int getRestfulTime() {
        return getInt("getRestfulTime");
    }

    public int getSoberTime() {
        return getInt("getSoberTime");
    }

    /**
     * Read from the plugin's own total getter rather than summed here from the other durations.
     */
    public int getTotalTime() {
        return getInt("getTotalTime");
    }
}
