package com.crrepa.ble.sifli.dfu;

import java.util.Comparator;

/**
 * Stand-in for the watch vendor's image order: by image id, the init body (-1) first.
 */
public class g_2 implements Comparator<e_2> {
    @Override
    public int compare(e_2 left, e_2 right) {
        return Integer.compare(left.g(), right.g());
    }
}
