/*
 * Maps vendor constants to raw byte codes in both directions: the constructor stores each code,
 * and fromCode switches on a byte to return the constant, or null when nothing matches.
 */
package app.model.type;

public enum ChipVendor {
    JIELI((byte) 0x01),
    REALTEK((byte) 0x02);

    private byte code; // 原始值

    ChipVendor(byte code) {
        this.code = code;
    }

    /**
     * The cases here must stay in step with the constructor arguments; for example, 0x03 returns
     * null, so callers must check the result.
     */
    public static ChipVendor fromCode(byte code) {
        switch (code){
            case 0x01:
                return JIELI;
            case 0x02:
                return REALTEK;
            default:
                return null;
        }
    }
    public byte getCode() {
        return code;
    }
}
