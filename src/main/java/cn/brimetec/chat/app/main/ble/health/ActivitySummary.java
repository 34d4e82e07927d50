/*
 * Wraps a plugin activity-summary object and reads calories, distance, steps and time by passing
 * each plugin method name to PluginWrapper.getInt. wrap returns null for a null object, so callers
 * must check for null.
 */
package cn.brimetec.chat.app.main.ble.health;

import app.plugin.bridge.PluginWrapper;

public final class ActivitySummary extends PluginWrapper {
    private ActivitySummary(Object impl) {
        super(impl);
    }

    public static ActivitySummary wrap(Object impl) {
        return impl == null ? null : new ActivitySummary(impl);
    }

    public int getCalories() {
        return getInt("getCalories");
    }

    public int getDistance() {
        return getInt("getDistance");
    }

    public int getSteps() {
        return getInt("getSteps");
    }

    public int getTime() {
        return getInt("getTime");
    }
}
