/*
 * Wraps a plugin object that carries only a long start time and an int interval, both read by
 * plugin method name. wrap maps null to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import app.plugin.bridge.PluginWrapper;

/**
 * 插件返回数据的包装类。
 */

public final class TimedData extends PluginWrapper {
    private TimedData(Object impl) {
        super(impl);
    }

    public static TimedData wrap(Object impl) {
        return impl == null ? null : new TimedData(impl);
    }

    public long getStartTime() {
        return getLong("getStartTime");
    }

    public int getTimeInterval() {
        return getInt("getTimeInterval");
    }
}
