/*
 * Holds an on/off flag, a time of day and four parameter bytes, all set once by the constructor
 * and read back through getters.
 */
package app.device.bluetooth.gatt.model;

/**
 * 开关, 时刻与四个参数字节.
 */
public class StyleInfo {
    private boolean enabled;
    /**
     * Hour and minute are Java bytes, which are signed, so a caller that casts 200 to byte stores
     * -56 here.
     */
    private byte hour;
    private byte minute;
    /**
     * The four parameter bytes carry no meaning in this class and are passed through unchanged, in
     * order from first to fourth.
     */
    private byte first;
    private byte second;
    private byte third;
    private byte fourth;

    public StyleInfo(boolean enabled, byte hour, byte minute, byte first, byte second, byte third, byte fourth) {
        this.enabled = enabled;
        this.hour = hour;
        this.minute = minute;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte getHour() {
        return hour;
    }

    public byte getMinute() {
        return minute;
    }

    public byte getFirst() {
        return first;
    }

    public byte getSecond() {
        return second;
    }

    public byte getThird() {
        return third;
    }

    public byte getFourth() {
        return fourth;
    }
}
