/*
 * Byte modes 0x00 and 0x01, named MODE_0 and MODE_1.
 */
package app.model.type;

public interface ByteModes {

    byte MODE_0 = 0x00;
    byte MODE_1 = 0x01;
}
