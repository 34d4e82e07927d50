/*
 * Holds one shared protocol byte constant; the class cannot be instantiated.
 */
package device.codec;

/**
 * Protocol constants
 */
public class ProtocolConstants {
        public static final byte MARKER_BYTE = 9;

    private ProtocolConstants() {
    }
}
