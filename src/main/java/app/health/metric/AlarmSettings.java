/*
 * Holds settings through setters only; each field keeps the value it was last given. Times,
 * interval and repeat are single bytes, and hours and minutes get no range check.
 */
package app.health.metric;

/**
 * InfoParser.parseSettings 解出的时段设置: 开关, 起止时分, 间隔与重复.
 */
public class AlarmSettings {
    private boolean enabled;
    /**
     * A Java byte is signed, so a value above 127 cast to byte is stored as a negative number.
     */
    private byte startHour;
    private byte startMinute;
    private byte endHour;
    private byte endMinute;
    private byte interval;
    private byte repeat;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(byte endMinute) {
        this.endMinute = endMinute;
    }

    public void setInterval(byte interval) {
        this.interval = interval;
    }

    public void setRepeat(byte repeat) {
        this.repeat = repeat;
    }
}
