/*
 * Wraps one raw format code byte, set in the constructor and read back unchanged through getCode.
 */
package app.model.type;

/**
 * 显示格式的原始码; 取值由手环定义, 这里只携带该码.
 */
public class FormatType {
    private byte code; // 原始值

    public FormatType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
