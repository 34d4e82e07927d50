package com.crrepa.ble.sifli.dfu;

/**
 * Stand-in for the watch vendor's DFU image path (its SDK is not served by any registry): one
 * firmware image file and the id the band knows it by; id -1 is the init body. DfuSender hands a
 * list of them to d_2.h, which reads the files.
 */
public class DFUImagePath {
    private final String path;
    private final int imageId;

    public DFUImagePath(String path, int imageId) {
        this.path = path;
        this.imageId = imageId;
    }

    String getPath() {
        return path;
    }

    int getImageId() {
        return imageId;
    }
}
