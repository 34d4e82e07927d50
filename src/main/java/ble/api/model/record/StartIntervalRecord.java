/*
 * Wraps a plugin-side object that holds only a long start time and an int time interval.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

public final class StartIntervalRecord extends PluginWrapper {
    private StartIntervalRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static StartIntervalRecord wrap(Object plugin) {
        return plugin == null ? null : new StartIntervalRecord(plugin);
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public int getTimeInterval() {
        return getInt("getTimeInterval");
    }
}
