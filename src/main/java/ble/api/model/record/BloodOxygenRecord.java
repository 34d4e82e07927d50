/*
 * Wraps a plugin-side blood oxygen object and reads its value and date through named PluginWrapper
 * calls.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

import java.util.Date;

public final class BloodOxygenRecord extends PluginWrapper {
    private BloodOxygenRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static BloodOxygenRecord wrap(Object plugin) {
        return plugin == null ? null : new BloodOxygenRecord(plugin);
    }

    /**
     * Reads the plugin method named getBo.
     */
    public int getBloodOxygen() {
        return getInt("getBo");
    }

    public Date getDate() {
        return getDate("getDate");
    }
}
