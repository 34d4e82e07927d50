/*
 * Byte-valued codes from 0 to 24, where each name's number matches its decimal value: for example,
 * CODE_10 is 0x0A and CODE_24 is 0x18.
 */
package app.model.type;

public interface ByteCodes {
    /**
     * Every value is at or below 127, so no byte cast is needed.
     */
    byte CODE_0 = 0x00;
    byte CODE_1 = 0x01;
    byte CODE_2 = 0x02;
    byte CODE_3 = 0x03;
    byte CODE_4 = 0x04;
    byte CODE_5 = 0x05;
    byte CODE_6 = 0x06;
    byte CODE_7 = 0x07;
    byte CODE_8 = 0x08;
    byte CODE_9 = 0x09;
    byte CODE_10 = 0x0A;
    byte CODE_11 = 0x0B;
    byte CODE_12 = 0x0C;
    byte CODE_13 = 0x0D;
    byte CODE_14 = 0x0E;
    byte CODE_15 = 0x0F;
    byte CODE_16 = 0x10;
    byte CODE_17 = 0x11;
    byte CODE_18 = 0x12;
    byte CODE_19 = 0x13;
    byte CODE_20 = 0x14;
    byte CODE_21 = 0x15;
    byte CODE_22 = 0x16;
    byte CODE_23 = 0x17;
    byte CODE_24 = 0x18;
}
