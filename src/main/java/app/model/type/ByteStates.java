/*
 * Byte states: STATE_0 is 0x00 and STATE_1 is 0x01.
 */
package app.model.type;

public interface ByteStates {
    byte STATE_0 = 0x00;
    byte STATE_1 = 0x01;
}
