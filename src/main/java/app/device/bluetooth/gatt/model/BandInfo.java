/*
 * Holds a list of time slots, each an hour, minute and level stored as plain ints; no range is
 * checked and the list length is not capped here.
 */
package app.device.bluetooth.gatt.model;

import java.util.List;

/**
 * 时段列表, 每段 (时, 分, 级别); 一帧最多写出 7 段.
 */
public class BandInfo {
    /**
     * The list is stored by reference, so later changes the caller makes to it show through
     * getSlots.
     */
    private List<Slot> slots;

    public BandInfo(List<Slot> slots) {
        this.slots = slots;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public static class Slot {
        private int hour;
        private int minute;
        private int level;

        public Slot(int hour, int minute, int level) {
            this.hour = hour;
            this.minute = minute;
            this.level = level;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        public int getLevel() {
            return level;
        }
    }
}
