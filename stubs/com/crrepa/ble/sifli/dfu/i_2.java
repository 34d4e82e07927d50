package com.crrepa.ble.sifli.dfu;

/**
 * Stand-in for the watch vendor's DFU byte helpers: u16 and u32 read and written little-endian,
 * as DfuSender's messages lay them out (u16 cmd, u16 length, body).
 */
public final class i_2 {
    private i_2() {
    }

    /** Reads a u16 at off. */
    public static int d(byte[] data, int off) {
        return (data[off] & 0xFF) | (data[off + 1] & 0xFF) << 8;
    }

    /** Reads a u32 at off. */
    public static int c(byte[] data, int off) {
        return d(data, off) | d(data, off + 2) << 16;
    }

    /** Writes value as a u16 at off and returns buf. */
    public static byte[] b(int value, byte[] buf, int off) {
        buf[off] = (byte) value;
        buf[off + 1] = (byte) (value >> 8);
        return buf;
    }

    /** Writes value as a u32 at off. */
    public static void a(int value, byte[] buf, int off) {
        b(value, buf, off);
        b(value >> 16, buf, off + 2);
    }
}
