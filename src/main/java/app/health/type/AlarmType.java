/*
 * Wraps one raw code byte. fromCode builds a new instance on each call and equals is not
 * overridden, so two instances for the same code are neither == nor equal.
 */
package app.health.type;

/**
 * 开关表中一项的原始序号 (InfoParser.parseFlagMap 按位置取); 取值由手环定义, 这里只携带该码.
 */
public class AlarmType {
    private byte code; // 原始值

    public AlarmType(byte code) {
        this.code = code;
    }

    public static AlarmType fromCode(byte code) {
        return new AlarmType(code);
    }

    public byte getCode() {
        return code;
    }
}
