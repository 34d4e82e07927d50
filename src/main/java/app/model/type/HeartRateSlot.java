/*
 * Gives each heart rate slot a byte code from 0 to 2, equal to its ordinal and returned by
 * getValue.
 */
package app.model.type;

public enum HeartRateSlot {
    FIRST_HEART_RATE((byte) 0x00),
    SECOND_HEART_RATE((byte) 0x01),
    THIRD_HEART_RATE((byte) 0x02);

    private byte code; // 原始值

    HeartRateSlot(byte code) {
        this.code = code;
    }

    public byte getValue() {
        return code;
    }
}
