/*
 * Wraps a plugin stress record, reading a date and an int stress value from the same-named plugin
 * methods. A null object wraps to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.Date;

import app.plugin.bridge.PluginWrapper;

public final class StressRecord extends PluginWrapper {
    private StressRecord(Object impl) {
        super(impl);
    }

    public static StressRecord wrap(Object impl) {
        return impl == null ? null : new StressRecord(impl);
    }

    public Date getDate() {
        return getDate("getDate");
    }

    public int getStress() {
        return getInt("getStress");
    }
}
