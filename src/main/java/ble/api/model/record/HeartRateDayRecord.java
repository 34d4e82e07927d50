package ble.api.model.record;

import app.health.types.RelativeDay;
import app.plugin.bridge.PluginWrapper;

import java.util.List;

/**
 * Wraps a plugin-side heart-rate day object: a list of readings with a start time and interval, a
 * day tag, and an all-day flag.
 */
public final class HeartRateDayRecord extends PluginWrapper {
    private HeartRateDayRecord(Object plugin) {
        super(plugin);
    }

    /**
     * A null plugin object gives null, so callers must check the result.
     */
    public static HeartRateDayRecord wrap(Object plugin) {
        return plugin == null ? null : new HeartRateDayRecord(plugin);
    }

    public List<Integer> getHeartRateList() {
        return getIntList("getHeartRateList");
    }

    public RelativeDay getHistoryDay() {
        // Passes RelativeDay.class so PluginWrapper can return the plugin's day value as the
        // host-side enum type.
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
