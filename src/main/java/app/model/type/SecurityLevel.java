/*
 * Ranks security levels LOW to STRONG with byte codes 1 to 3, and fromCode looks them up again.
 */
package app.model.type;

public enum SecurityLevel {
    LOW((byte) 0x01),
    MEDIUM((byte) 0x02),
    STRONG((byte) 0x03)
    ;

    private byte code; // 原始值

    SecurityLevel(byte code) {
        this.code = code;
    }

    /**
     * Codes start at 0x01, so a 0x00 byte returns null, as does any value above 0x03.
     */
    public static SecurityLevel fromCode(byte code) {
        switch (code){
            case 0x01:
                return LOW;
            case 0x02:
                return MEDIUM;
            case 0x03:
                return STRONG;
            default:
                return null;
        }
    }
    public byte getCode() {
        return code;
    }
}
