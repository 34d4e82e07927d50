/*
 * Declares an empty callback interface whose nested Entry only wraps one raw byte, fixed when the
 * Entry is constructed.
 */
package app.device.bluetooth.gatt.callback;

/**
 * 传感器回调. Entry 是可写给手环的一项 (ModeCommands.build).
 */
public interface SensorListener {

    class Entry {
        private byte code; // 原始值

        public Entry(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return code;
        }
    }
}
