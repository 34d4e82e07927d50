/*
 * Wraps a plugin oxygen series and exposes an int list, a long start time and an int interval.
 * Each value comes from the same-named plugin method through PluginWrapper, and wrap maps null to
 * null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.List;

import app.plugin.bridge.PluginWrapper;

public final class OxygenData extends PluginWrapper {
    private OxygenData(Object impl) {
        super(impl);
    }

    public static OxygenData wrap(Object impl) {
        return impl == null ? null : new OxygenData(impl);
    }

    public List<Integer> getList() {
        return getIntList("getList");
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public int getTimeInterval() {
        return getInt("getTimeInterval");
    }
}
