package com.crrepa.ble.sifli.dfu;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the watch vendor's DFU image loader: reads each image file from offset on.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * The images of paths, or null when a file can't be read.
     */
    public static ArrayList<e_2> h(ArrayList<DFUImagePath> paths, Context context, int offset) {
        ArrayList<e_2> files = new ArrayList<>();
        for (DFUImagePath path : paths) {
            try {
                byte[] data = Files.readAllBytes(new File(path.getPath()).toPath());
                files.add(new e_2(Arrays.copyOfRange(data, Math.min(offset, data.length), data.length),
                        path.getPath(), path.getImageId()));
            } catch (IOException e) {
                return null;
            }
        }
        return files;
    }

    /** The length of the file at path. */
    public static int g(String path) {
        return (int) new File(path).length();
    }
}
