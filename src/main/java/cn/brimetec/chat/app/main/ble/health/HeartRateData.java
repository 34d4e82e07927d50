/*
 * Wraps a plugin heart-rate series. It exposes an int list, a long start time, an int interval, an
 * all-day flag and a RelativeDay, each read by plugin method name through PluginWrapper. wrap maps
 * null to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.List;

import app.health.types.RelativeDay;
import app.plugin.bridge.PluginWrapper;

public final class HeartRateData extends PluginWrapper {
    private HeartRateData(Object impl) {
        super(impl);
    }

    public static HeartRateData wrap(Object impl) {
        return impl == null ? null : new HeartRateData(impl);
    }

    public List<Integer> getHeartRateList() {
        return getIntList("getHeartRateList");
    }

    public RelativeDay getHistoryDay() {
        // getEnum is given RelativeDay.class as the target type for the plugin's value.
        return getEnum("getHistoryDay", RelativeDay.class);
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public int getTimeInterval() {
        return getInt("getTimeInterval");
    }

    public boolean isAllDay() {
        return getBoolean("isAllDay");
    }
}
