/*
 * Wraps a plugin-side object that holds an integer list along with a start time and a time
 * interval.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.List;

public final class IntListRecord extends PluginWrapper {
    private IntListRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static IntListRecord wrap(Object plugin) {
        return plugin == null ? null : new IntListRecord(plugin);
    }

    public List<Integer> getList() {
        return getIntList("getList");
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    /**
     * Read through the plugin's own getter and returned as is; no conversion is applied here.
     */
    public int getTimeInterval() {
        return getInt("getTimeInterval");
    }
}
