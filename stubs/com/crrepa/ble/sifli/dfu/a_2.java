package com.crrepa.ble.sifli.dfu;

import java.util.Arrays;

/**
 * Stand-in for the watch vendor's image splitter: the first length bytes of data cut into packets
 * of packetSize bytes (the last one shorter).
 */
public class a_2 {
    private final byte[] data;
    private final int packetSize;

    public a_2(byte[] data, int packetSize, int length) {
        this.data = Arrays.copyOf(data, length);
        this.packetSize = packetSize;
    }

    /** Packet index, from 0. */
    public byte[] a(int index) {
        int from = index * packetSize;
        return Arrays.copyOfRange(data, from, Math.min(data.length, from + packetSize));
    }

    /** The packet count. */
    public int d() {
        return (data.length + packetSize - 1) / packetSize;
    }

    /** The image length. */
    public int e() {
        return data.length;
    }
}
