/*
 * Wraps a plugin-side stress object, exposing a date and a stress value through named
 * PluginWrapper calls.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.Date;

public final class StressRecord extends PluginWrapper {
    private StressRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static StressRecord wrap(Object plugin) {
        return plugin == null ? null : new StressRecord(plugin);
    }

    public Date getDate() {
        return getDate("getDate");
    }

    public int getStress() {
        return getInt("getStress");
    }
}
