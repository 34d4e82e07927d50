/*
 * Byte codes 1 to 4; none is zero, so a zero byte matches none of them.
 */
package app.model.type;

public interface ByteEnumCodes {
    byte CODE_1 = 0x01;
    byte CODE_2 = 0x02;
    byte CODE_3 = 0x03;
    byte CODE_4 = 0x04;
}
