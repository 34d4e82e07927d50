/*
 * Holds shared Bluetooth identifiers and command byte values as interface fields, which Java makes
 * public, static and final, so any class can read them or implement the interface to use them
 * unqualified. Full UUIDs are parsed once, when the interface is initialized. Short forms stay
 * lowercase strings, and command bytes are signed Java bytes with a few int values mixed among
 * them.
 */
package ble.gatt;

import java.util.UUID;

public interface GattConstants {
    /**
     * Built on the Bluetooth base UUID, so only the 16 bits in the first group set it apart from
     * the other base-form constants here.
     */
    UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * readCharUuid, writeCharUuid, notifyCharUuid and indicateCharUuid run ff01 to ff04 in that
     * base form, though they are not declared in that order.
     */
    UUID readCharUuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    UUID writeCharUuid = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    /**
     * nordicTxUuid and nordicRxUuid are full 128-bit values outside the base form and differ only
     * in ff02 versus ff03 in the first group.
     */
    UUID nordicTxUuid = UUID.fromString("6e40ff02-b5a3-f393-e0a9-e50e24dcca9e");

    UUID nordicRxUuid = UUID.fromString("6e40ff03-b5a3-f393-e0a9-e50e24dcca9e");

    UUID notifyCharUuid = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");

    UUID indicateCharUuid = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

    /**
     * customServiceUuid and customCharUuid share every group but the first, which ends 0402 for
     * the service and 0403 for the characteristic.
     */
    UUID customServiceUuid = UUID.fromString("a6ed0402-d344-460a-8075-b9e8ec90d71b");

    UUID customCharUuid = UUID.fromString("a6ed0403-d344-460a-8075-b9e8ec90d71b");

    String DFU_TAG = "dfu";

    /**
     * These are plain lowercase strings, not UUID objects, so any comparison with them is
     * text-based and case-sensitive under String.equals.
     */
    String SHORT_UUID_180A = "180a";
    String SHORT_UUID_180F = "180f";
    String SHORT_UUID_180D = "180d";

    String SHORT_UUID_FEE1 = "fee1";
    String SHORT_UUID_FEE2 = "fee2";
    String SHORT_UUID_FEE3 = "fee3";
    String SHORT_UUID_FEE5 = "fee5";
    String SHORT_UUID_FEE6 = "fee6";
    String SHORT_UUID_FEE7 = "fee7";
    String SHORT_UUID_FEE8 = "fee8";
    String SHORT_UUID_FEEA = "feea";

    String SHORT_UUID_2A19 = "2a19";
    String SHORT_UUID_2A24 = "2a24";
    String SHORT_UUID_2A28 = "2a28";
    String SHORT_UUID_2A29 = "2a29";
    String SHORT_UUID_2A37 = "2a37";
    String SHORT_UUID_3802 = "3802";
    String SHORT_UUID_4A02 = "4a02";

    /**
     * Each cast keeps only the low eight bits, so values from 128 to 255 become negative: (byte)
     * 136 is -120 and (byte) 241 is -15. A packet byte widened to int must be compared as a byte,
     * or with both sides masked by 0xFF.
     */
    byte CMD_3B = (byte) 59;
    byte CMD_88 = (byte) 136;
    byte CMD_3C = (byte) 60;
    byte CMD_8D = (byte) 141;
    int VALUE_5 = 5;
    byte CMD_3D = (byte) 61;
    byte CMD_8C = (byte) 140;
    /**
     * CMD_FE and CMD_EA use negative literals, but -2 and -22 hold the same bits as (byte) 254 and
     * (byte) 234, so masked with 0xFF they read 0xFE and 0xEA.
     */
    byte CMD_FE = (byte) -2;
    byte CMD_3E = (byte) 62;
    byte CMD_8F = (byte) 143;
    byte CMD_EA = (byte) -22;
    byte CMD_3F = (byte) 63;
    byte CMD_8E = (byte) 142;
    int VALUE_20 = 20;
    byte CMD_41 = (byte) 65;
    byte CMD_94 = (byte) 148;
    byte CMD_10 = (byte) 16;
    byte CMD_42 = (byte) 66;
    byte CMD_95 = (byte) 149;
    byte CMD_20 = (byte) 32;
    byte CMD_43 = (byte) 67;
    byte CMD_9A = (byte) 154;
    int VALUE_512 = 512;
    byte CMD_44 = (byte) 68;
    byte CMD_9C = (byte) 156;
    int VALUE_3 = 3;
    byte CMD_45 = (byte) 69;
    byte CMD_A1 = (byte) 161;
    int VALUE_4 = 4;
    byte CMD_51 = (byte) 81;
    byte CMD_A4 = (byte) 164;
    byte CMD_01 = (byte) 1;
    byte CMD_52 = (byte) 82;
    byte CMD_A5 = (byte) 165;
    byte CMD_02 = (byte) 2;
    byte CMD_53 = (byte) 83;
    byte CMD_A6 = (byte) 166;
    byte CMD_03 = (byte) 3;
    byte CMD_54 = (byte) 84;
    byte CMD_AA = (byte) 170;
    byte CMD_11 = (byte) 17;
    byte CMD_57 = (byte) 87;
    byte CMD_AB = (byte) 171;
    byte CMD_12 = (byte) 18;
    byte CMD_59 = (byte) 89;
    byte CMD_AC = (byte) 172;
    byte CMD_13 = (byte) 19;
    byte CMD_5A = (byte) 90;
    byte CMD_B2 = (byte) 178;
    byte CMD_14 = (byte) 20;
    byte CMD_5C = (byte) 92;
    byte CMD_B3 = (byte) 179;
    byte CMD_15 = (byte) 21;
    byte CMD_5D = (byte) 93;
    byte CMD_B4 = (byte) 180;
    byte CMD_16 = (byte) 22;
    byte CMD_61 = (byte) 97;
    byte CMD_B5 = (byte) 181;
    byte CMD_17 = (byte) 23;
    byte CMD_62 = (byte) 98;
    byte CMD_B6 = (byte) 182;
    byte CMD_18 = (byte) 24;
    byte CMD_63 = (byte) 99;
    byte CMD_B7 = (byte) 183;
    byte CMD_19 = (byte) 25;
    byte CMD_64 = (byte) 100;
    byte CMD_B8 = (byte) 184;
    byte CMD_1A = (byte) 26;
    byte CMD_65 = (byte) 101;
    byte CMD_B9 = (byte) 185;
    byte CMD_1B = (byte) 27;
    byte CMD_66 = (byte) 102;
    byte CMD_BA = (byte) 186;
    byte CMD_1C = (byte) 28;
    byte CMD_67 = (byte) 103;
    byte CMD_BB = (byte) 187;

    byte CMD_1D = (byte) 29;
    byte CMD_68 = (byte) 104;
    byte CMD_BC = (byte) 188;
    byte CMD_1E = (byte) 30;
    byte CMD_69 = (byte) 105;
    byte CMD_F1 = (byte) 241;
    byte CMD_1F = (byte) 31;
    byte CMD_6A = (byte) 106;
    byte CMD_F2 = (byte) 242;
    byte CMD_21 = (byte) 33;
    byte CMD_6B = (byte) 107;
    byte CMD_F3 = (byte) 243;
    byte CMD_24 = (byte) 36;
    byte CMD_6C = (byte) 108;
    byte CMD_F4 = (byte) 244;
    byte CMD_25 = (byte) 37;
    byte CMD_6D = (byte) 109;
    byte CMD_F5 = (byte) 245;
    byte CMD_26 = (byte) 38;
    byte CMD_6E = (byte) 110;
    byte CMD_F7 = (byte) 247;
    byte CMD_27 = (byte) 39;
    byte CMD_6F = (byte) 111;
    byte CMD_F8 = (byte) 248;
    byte CMD_28 = (byte) 40;
    byte CMD_71 = (byte) 113;
    byte CMD_29 = (byte) 41;
    byte CMD_72 = (byte) 114;
    byte CMD_2A = (byte) 42;
    byte CMD_73 = (byte) 115;
    byte CMD_2B = (byte) 43;
    byte CMD_74 = (byte) 116;
    byte CMD_2C = (byte) 44;
    byte CMD_75 = (byte) 117;
    byte CMD_2D = (byte) 45;
    byte CMD_77 = (byte) 119;
    byte CMD_2E = (byte) 46;
    byte CMD_78 = (byte) 120;
    byte CMD_2F = (byte) 47;
    byte CMD_7D = (byte) 125;
    byte CMD_31 = (byte) 49;
    byte CMD_7B = (byte) 123;
    byte CMD_32 = (byte) 50;
    byte CMD_7C = (byte) 124;
    byte CMD_33 = (byte) 51;
    /**
     * Byte.MAX_VALUE is 127, the largest byte that needs no wrap.
     */
    byte CMD_7F = Byte.MAX_VALUE;
    byte CMD_34 = (byte) 52;
    byte CMD_7E = (byte) 126;
    byte CMD_35 = (byte) 53;
    byte CMD_81 = (byte) 129;
    byte CMD_36 = (byte) 54;
    byte CMD_82 = (byte) 130;
    byte CMD_37 = (byte) 55;
    byte CMD_83 = (byte) 131;
    byte CMD_38 = (byte) 56;
    byte CMD_84 = (byte) 132;
    byte CMD_39 = (byte) 57;
    byte CMD_85 = (byte) 133;
    byte CMD_3A = (byte) 58;
    byte CMD_87 = (byte) 135;
}
