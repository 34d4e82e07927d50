/*
 * Gives six named switch positions the fixed indexes 0 through 5, so SIXTH, at index 5, maps to
 * byte offset 4 + 5 = 9.
 */
package app.device.bluetooth.gatt.type;

/**
 * 开关表的六个位置: 开关帧在 4 字节头后为每个位置留一个字节.
 */
public enum SwitchKey {
    FIRST(0),
    SECOND(1),
    THIRD(2),
    FOURTH(3),
    FIFTH(4),
    SIXTH(5);

    private int index;

    SwitchKey(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
