/*
 * Wraps a plugin blood-oxygen record, reading the value through the plugin method getBo and the
 * time through getDate. wrap maps null to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.Date;

import app.plugin.bridge.PluginWrapper;

public final class BloodOxygenRecord extends PluginWrapper {
    private BloodOxygenRecord(Object impl) {
        super(impl);
    }

    public static BloodOxygenRecord wrap(Object impl) {
        return impl == null ? null : new BloodOxygenRecord(impl);
    }

    public int getBloodOxygen() {
        return getInt("getBo");
    }

    public Date getDate() {
        return getDate("getDate");
    }
}
