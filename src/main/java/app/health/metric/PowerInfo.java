/*
 * Adds an on/off flag to the start and end time held by CountInfo; the flag is fixed at
 * construction.
 */
package app.health.metric;

/**
 * 带开关的起止时刻.
 */
public class PowerInfo extends CountInfo {
    private boolean enabled;

    /**
     * enabled comes first, then the four time values, which are passed unchanged to CountInfo.
     */
    public PowerInfo(boolean enabled, int startHour, int startMinute, int endHour, int endMinute) {
        super(startHour, startMinute, endHour, endMinute);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
