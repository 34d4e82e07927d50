/*
 * Adds no state or behaviour of its own and only forwards all six schedule values, in order, to
 * the SettingsInfo constructor.
 */
package app.device.bluetooth.gatt.model;

import app.health.metric.SettingsInfo;

/**
 * 时间表设置: 与 SettingsInfo 同形 (开关, 起止时刻, 间隔).
 */
public class ItemSettingsInfo extends SettingsInfo {
    public ItemSettingsInfo(boolean enabled, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        super(enabled, startHour, startMinute, endHour, endMinute, interval);
    }
}
