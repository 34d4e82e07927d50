package app.model.type;

/**
 * 计时类型. 秒表的时间按 分/秒 两字节写出, 其它类型按 2 字节秒数 (见 ProfileCommand).
 */
public enum WatchType {
    KEY_STOPWATCH((byte) 0x00);

    private byte code; // 原始值

    WatchType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
