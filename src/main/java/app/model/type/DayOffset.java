/*
 * Attaches an int to each day constant, 0 for TODAY and 4 for YESTERDAY, which getValue returns
 * unchanged.
 */
package app.model.type;

public enum DayOffset {
    TODAY(0),
    YESTERDAY(4);

    private int minutes;

    DayOffset(int minutes) {
        this.minutes = minutes;
    }

    public int getValue() {
        return minutes;
    }
}
