/*
 * Wraps a plugin blood-pressure record, reading its date and the two int values from the plugin
 * methods getDbp and getSbp. wrap returns null for null input.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.Date;

import app.plugin.bridge.PluginWrapper;

public final class BloodPressureRecord extends PluginWrapper {
    private BloodPressureRecord(Object impl) {
        super(impl);
    }

    public static BloodPressureRecord wrap(Object impl) {
        return impl == null ? null : new BloodPressureRecord(impl);
    }

    public Date getDate() {
        return getDate("getDate");
    }

    public int getDbp() {
        return getInt("getDbp");
    }

    public int getSbp() {
        return getInt("getSbp");
    }
}
