/*
 * Holds the same MODE_0 and MODE_1 byte values as ByteModes, declared in a separate interface.
 */
package app.model.type;

public interface ByteModes2 {

    byte MODE_0 = 0x00;
    byte MODE_1 = 0x01;
}
