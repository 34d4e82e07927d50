/*
 * Holds a start and an end time of day as separate hour and minute ints. They are set once in the
 * constructor and read back through getters; PowerInfo and its subclasses build on it.
 */
package app.health.metric;

/**
 * 起止时刻 (时, 分).
 */
public class CountInfo {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Stores the values as given: nothing keeps hours in 0..23 or minutes in 0..59, and nothing
     * requires the end to come after the start.
     */
    public CountInfo(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }
}
