/*
 * Wraps a single plugin heart-rate record, reading its date and its int value through the plugin
 * methods getDate and getHr. A null object wraps to null.
 */
package cn.brimetec.chat.app.main.ble.health;

import java.util.Date;

import app.plugin.bridge.PluginWrapper;

public final class HeartRateRecord extends PluginWrapper {
    private HeartRateRecord(Object impl) {
        super(impl);
    }

    public static HeartRateRecord wrap(Object impl) {
        return impl == null ? null : new HeartRateRecord(impl);
    }

    public Date getDate() {
        return getDate("getDate");
    }

    public int getHr() {
        return getInt("getHr");
    }
}
