/*
 * Wraps a plugin-side activity object. Each getter reads one field by calling the plugin method of
 * the same name through PluginWrapper.
 */
package ble.api.model.record;

import app.plugin.bridge.PluginWrapper;

public final class ActivityRecord extends PluginWrapper {
    private ActivityRecord(Object plugin) {
        super(plugin);
    }

    /**
     * The private constructor leaves this as the only way to build one. A null plugin object gives
     * null instead of a wrapper, so callers must check the result.
     */
    public static ActivityRecord wrap(Object plugin) {
        return plugin == null ? null : new ActivityRecord(plugin);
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
