/*
 * Carries one calendar entry whose values are set once by the constructor and only read back
 * through getters, with no setters and no validation.
 */
package app.device.bluetooth.gatt.model;

import java.util.Date;

/**
 * 日历条目: 类型, 是否循环, 重复标志 (0 为单次, 0x7F 为每天), 日期, 日与月.
 */
public class CommonInfo {
    private int type;
    private boolean recurring;
    /**
     * Repeat is a plain int holding the flag byte, so values outside 0 to 0x7F are stored
     * unchanged.
     */
    private int repeat;
    /**
     * The Date is kept by reference, and day and month are stored separately from it; nothing here
     * keeps them consistent with the date.
     */
    private Date date;
    private int day;
    private int month;

    public CommonInfo(int type, boolean recurring, int repeat, Date date, int day, int month) {
        this.type = type;
        this.recurring = recurring;
        this.repeat = repeat;
        this.date = date;
        this.day = day;
        this.month = month;
    }

    public int getType() {
        return type;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public int getRepeat() {
        return repeat;
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }
}
