/*
 * Integer command codes whose names carry their decimal values, such as CMD_25 as 0x19 and CMD_128
 * as 0x80. Declaration order is not numeric order, so look up a code by its value, not its
 * position.
 */
package app.model.type;

public interface CommandCode {
    int CMD_25 = 0x19;
    int CMD_26 = 0x1A;
    int CMD_27 = 0x1B;
    int CMD_28 = 0x1C;
    int CMD_29 = 0x1D;
    int CMD_30 = 0x1E;
    int CMD_31 = 0x1F;
    int CMD_32 = 0x20;
    int CMD_33 = 0x21;
    int CMD_34 = 0x22;
    int CMD_35 = 0x23;
    int CMD_36 = 0x24;
    int CMD_37 = 0x25;
    int CMD_38 = 0x26;
    int CMD_39 = 0x27;
    int CMD_40 = 0x28;
    int CMD_41 = 0x29;
    int CMD_42 = 0x2A;
    int CMD_43 = 0x2B;
    int CMD_44 = 0x2C;
    int CMD_45 = 0x2D;
    int CMD_46 = 0x2E;
    int CMD_47 = 0x2F;
    int CMD_48 = 0x30;
    int CMD_49 = 0x31;
    int CMD_50 = 0x32;

    /**
     * Because these are ints, CMD_128 and above stay positive here, but a byte cast turns CMD_130
     * (0x82) into -126; a received byte must be masked with 0xFF before it can equal one of them.
     */
    int CMD_0 = 0x00;
    int CMD_51 = 0x33;
    int CMD_1 = 0x01;
    int CMD_52 = 0x34;
    int CMD_2 = 0x02;
    int CMD_53 = 0x35;
    int CMD_3 = 0x03;
    int CMD_54 = 0x36;
    int CMD_130 = 0x82;
    int CMD_55 = 0x37;
    int CMD_131 = 0x83;
    int CMD_56 = 0x38;
    int CMD_4 = 0x04;
    int CMD_57 = 0x39;
    int CMD_5 = 0x05;
    int CMD_58 = 0x3A;
    int CMD_6 = 0x06;
    int CMD_59 = 0x3B;
    int CMD_7 = 0x07;
    int CMD_60 = 0x3C;
    int CMD_8 = 0x08;
    int CMD_61 = 0x3D;
    int CMD_9 = 0x09;
    int CMD_62 = 0x3E;
    int CMD_11 = 0x0B;
    int CMD_63 = 0x3F;
    int CMD_12 = 0x0C;
    int CMD_64 = 0x40;
    int CMD_13 = 0x0D;
    int CMD_128 = 0x80;
    int CMD_14 = 0x0E;
    int CMD_15 = 0x0F;
    int CMD_16 = 0x10;
    int CMD_17 = 0x11;
    int CMD_18 = 0x12;
    int CMD_19 = 0x13;
    int CMD_20 = 0x14;
    int CMD_21 = 0x15;
    int CMD_22 = 0x16;
    int CMD_23 = 0x17;
    int CMD_24 = 0x18;

}
