package app.model.type;

/**
 * 历史数据所属的日子, 与 DayIndex 同码: 今天 0x00, 昨天 0x01.
 */
public enum BreathHistoryDay {
    TODAY((byte) 0x00),
    YESTERDAY((byte) 0x01);

    private byte code; // 原始值

    BreathHistoryDay(byte code) {
        this.code = code;
    }

    /**
     * Any code other than 0x00 or 0x01 returns null.
     */
    public static BreathHistoryDay fromCode(byte code) {
        switch (code) {
            case 0x00:
                return TODAY;
            case 0x01:
                return YESTERDAY;
            default:
                return null;
        }
    }

    public byte getCode() {
        return code;
    }
}
