/*
 * Describes one schedule entry: a time of day, a repeat flag, a duration and the source type, all
 * fixed at construction. The nested ScheduleType enum exposes its byte code through the
 * SlotCommandInfo interface. Code that picks command parameters by type code can therefore call
 * getCode() without depending on the enum itself.
 */
package app.health.metric;

/**
 * 时间表条目: 时, 分, 重复标志, 时长 (2 字节) 与来源类型.
 */
public class ScheduleItem {
    private int hour;
    private int minute;
    private int repeat;
    private int duration;
    private ScheduleType type;

    /**
     * type is the first argument even though it is declared last; the four ints are stored without
     * range checks.
     */
    public ScheduleItem(ScheduleType type, int hour, int minute, int repeat, int duration) {
        this.type = type;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.duration = duration;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getDuration() {
        return duration;
    }

    public ScheduleType getType() {
        return type;
    }

    /**
     * 按类型码选取时间表的命令参数.
     */
    public interface SlotCommandInfo {
        byte getCode();
    }

    /**
     * 时间表来源; 时间表列表只写出 PHONE 类型的条目.
     */
    public enum ScheduleType implements SlotCommandInfo {
        /**
         * PHONE is the only constant, so every entry built from this enum carries code 0x00.
         */
        PHONE((byte) 0x00);

        private byte code; // 原始值

        ScheduleType(byte code) {
            this.code = code;
        }

        @Override
        public byte getCode() {
            return code;
        }
    }
}
