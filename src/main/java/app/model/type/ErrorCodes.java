/*
 * Byte error codes written in hex; the casts are required because 0xFD to 0xFF exceed byte range
 * as int literals, and they read back as -3, -2 and -1.
 */
package app.model.type;

public interface ErrorCodes {
    byte ERROR_NEG_2 = (byte) 0xFE;
    byte ERROR_NEG_3 = (byte) 0xFD;
    byte ERROR_NEG_1 = (byte) 0xFF;

}
