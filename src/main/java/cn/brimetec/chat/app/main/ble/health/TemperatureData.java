/*
 * Wraps a plugin temperature series. The interval is an int, the start time is a long, and the
 * samples are a float list read through getFloatList instead of the int-list getter the other
 * wrappers use.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.List;

import app.plugin.bridge.PluginWrapper;

public final class TemperatureData extends PluginWrapper {
    private TemperatureData(Object impl) {
        super(impl);
    }

    public static TemperatureData wrap(Object impl) {
        return impl == null ? null : new TemperatureData(impl);
    }

    public int getMeasureInterval() {
        return getInt("getMeasureInterval");
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public List<Float> getTempList() {
        return getFloatList("getTempList");
    }
}
