/*
 * Wraps a plugin sleep record with five int durations: light, REM, restful, sober and total. Each
 * is read by passing its plugin method name to getInt. wrap returns null for a null object.
 */
package cn.brimetec.chat.app.main.ble.health;

import app.plugin.bridge.PluginWrapper;

public final class SleepRecord extends PluginWrapper {
    private SleepRecord(Object impl) {
        super(impl);
    }

    public static SleepRecord wrap(Object impl) {
        return impl == null ? null : new SleepRecord(impl);
    }

    public int getLightTime() {
        return getInt("getLightTime");
    }

    public int getRemTime() {
        return getInt("getRemTime");
    }

    public int getRestfulTime() {
        return getInt("getRestfulTime");
    }

    public int getSoberTime() {
        return getInt("getSoberTime");
    }

    public int getTotalTime() {
        return getInt("getTotalTime");
    }
}
