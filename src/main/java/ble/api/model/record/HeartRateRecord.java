/*
 * Wraps a plugin-side heart-rate object, exposing a date and a value read through named
 * PluginWrapper calls.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.Date;

public final class HeartRateRecord extends PluginWrapper {
    private HeartRateRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static HeartRateRecord wrap(Object plugin) {
        return plugin == null ? null : new HeartRateRecord(plugin);
    }

    public Date getDate() {
        return getDate("getDate");
    }

    /**
     * Reads the plugin method named getHr.
     */
    public int getHeartRate() {
        return getInt("getHr");
    }
}
