/*
 * Two byte flags: FLAG_0 is 0x00 and FLAG_1 is 0x01.
 */
package app.model.type;

public interface ByteFlags {

    byte FLAG_0 = 0x00;
    byte FLAG_1 = 0x01;
}
