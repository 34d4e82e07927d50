/*
 * Holds a parsed start and end time of day as four ints, set once by the constructor without any
 * range check.
 */
package app.health.metric;

/**
 * TimeRangeParser 解出的起止时分.
 */
public class TimeRange {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public TimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }
}
