/*
 * Wraps one raw display-mode byte that is fixed at construction and returned unchanged.
 */
package app.device.bluetooth.gatt.type;

/**
 * 显示模式的原始码; 取值由手环定义, 这里只携带该码.
 */
public class ModeType {
    private byte code; // 原始值

    public ModeType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
