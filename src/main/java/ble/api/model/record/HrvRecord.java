package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.Date;
import java.util.List;

/**
 * Wraps a plugin-side HRV object, exposing an activity level, a date and an integer list through
 * named PluginWrapper calls.
 */
public final class HrvRecord extends PluginWrapper {
    private HrvRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static HrvRecord wrap(Object plugin) {
        return plugin == null ? null : new HrvRecord(plugin);
    }

    public int getActiveLevel() {
        // Forwards to the plugin method named getAtiveLevel, spelled exactly as written.
        return getInt("getAtiveLevel");
    }

    public Date getDate() {
        return getDate("getDate");
    }

    public List<Integer> getRriList() {
        return getIntList("getRriList");
    }
}
