/*
 * Wraps a plugin sport record. Calories, distance, steps, type and valid time are read as ints,
 * and start and end times are read as longs. Each comes from the same-named plugin method, and
 * wrap maps null to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import app.plugin.bridge.PluginWrapper;

public final class SportRecord extends PluginWrapper {
    private SportRecord(Object impl) {
        super(impl);
    }

    public static SportRecord wrap(Object impl) {
        return impl == null ? null : new SportRecord(impl);
    }

    public int getCalories() {
        return getInt("getCalories");
    }

    public int getDistance() {
        return getInt("getDistance");
    }

    public long getEndTime() {
        return getLong("getEndTime");
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public int getSteps() {
        return getInt("getSteps");
    }

    public int getType() {
        return getInt("getType");
    }

    public int getValidTime() {
        return getInt("getValidTime");
    }
}
