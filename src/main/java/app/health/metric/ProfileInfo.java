/*
 * Carries the same values as PowerInfo and adds nothing; the constructor passes all five arguments
 * straight through.
 */
package app.health.metric;

/**
 * 带开关的起止时刻.
 */
public class ProfileInfo extends PowerInfo {
    public ProfileInfo(boolean enabled, int startHour, int startMinute, int endHour, int endMinute) {
        super(enabled, startHour, startMinute, endHour, endMinute);
    }
}
