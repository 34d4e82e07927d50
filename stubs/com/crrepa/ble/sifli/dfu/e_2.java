package com.crrepa.ble.sifli.dfu;

/**
 * Stand-in for the watch vendor's OTA file: the bytes of one image, read by d_2.h from its
 * DFUImagePath.
 */
public class e_2 {
    private final byte[] data;
    private final String path;
    private final int imageId;

    e_2(byte[] data, String path, int imageId) {
        this.data = data;
        this.path = path;
        this.imageId = imageId;
    }

    public byte[] a() {
        return data;
    }

    public int d() {
        return data.length;
    }

    /** The length a_2 cuts into packets. */
    public int e() {
        return data.length;
    }

    /** The file the image was read from. */
    public String f() {
        return path;
    }

    /** The image's id; -1 is the init body. */
    public int g() {
        return imageId;
    }
}
