/*
 * Pairs each satellite system constant with a byte code from 0 to 2; fromCode reverses the mapping
 * through a switch, so adding a constant means extending both the constructor call and the switch.
 */
package app.model.type;

public enum SatelliteSystem {
    GPS((byte) 0x00),
    GALILEO((byte) 0x01),
    BEIDOU((byte) 0x02);

    private byte code; // 原始值

    SatelliteSystem(byte code) {
        this.code = code;
    }

    /**
     * Bytes outside 0x00 to 0x02 return null.
     */
    public static SatelliteSystem fromCode(byte code) {
        switch (code){
            case 0x00:
                return GPS;
            case 0x01:
                return GALILEO;
            case 0x02:
                return BEIDOU;
            default:
                return null;
        }
    }
    public byte getCode() {
        return code;
    }
}
