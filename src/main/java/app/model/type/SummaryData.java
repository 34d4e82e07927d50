/*
 * Wraps one raw summary code byte; fromCode does the same as the constructor and returns a new
 * object on every call.
 */
package app.model.type;

/**
 * 汇总方式的原始码; 取值由手环定义, 这里只携带该码.
 */
public class SummaryData {
    private byte code; // 原始值

    public SummaryData(byte code) {
        this.code = code;
    }

    public static SummaryData fromCode(byte code) {
        return new SummaryData(code);
    }

    public byte getCode() {
        return code;
    }
}
