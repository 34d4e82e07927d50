/*
 * Wraps a plugin HRV record that exposes an int level, a date and an int list from getRriList,
 * each read by plugin method name. wrap returns null for null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.Date;
import java.util.List;

import app.plugin.bridge.PluginWrapper;

public final class HrvRecord extends PluginWrapper {
    private HrvRecord(Object impl) {
        super(impl);
    }

    public static HrvRecord wrap(Object impl) {
        return impl == null ? null : new HrvRecord(impl);
    }

    public int getActiveLevel() {
        // Reads through the plugin method name getAtiveLevel, which differs from this getter's own
        // name.
        return getInt("getAtiveLevel");
    }

    public Date getDate() {
        return getDate("getDate");
    }

    public List<Integer> getRriList() {
        return getIntList("getRriList");
    }
}
