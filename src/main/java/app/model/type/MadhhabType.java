/*
 * Maps the two constants to byte codes 0x00 and 0x01; getCode returns the code, and fromCode
 * switches on a byte to recover the constant, returning null for any other byte.
 */
package app.model.type;

public enum MadhhabType {
    SHAFII((byte) 0x00), // Shafi'i madhhab
    HANAFI((byte) 0x01); // Hanafi madhhab

    private byte code; // 原始值

    MadhhabType(byte code) {
        this.code = code;
    }

    public static MadhhabType fromCode(byte code) {
        switch (code) {
            case 0x00:
                return SHAFII;
            case 0x01:
                return HANAFI;
            default:
                return null; // 如果不匹配任何枚举值返回null
        }
    }

    public byte getCode() {
        return code;
    }
}
