/*
 * Extends PowerInfo's switchable start and end time with one more int, an interval, stored as
 * given and never changed.
 */
package app.health.metric;

/**
 * 带开关的起止时刻与间隔.
 */
public class SettingsInfo extends PowerInfo {
    private int interval;

    public SettingsInfo(boolean enabled, int startHour, int startMinute, int endHour, int endMinute, int interval) {
        super(enabled, startHour, startMinute, endHour, endMinute);
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }
}
