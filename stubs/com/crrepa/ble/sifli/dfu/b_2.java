package com.crrepa.ble.sifli.dfu;

/**
 * Stand-in for the watch vendor's DFU state holder: the code DfuSender sets and reads back (1
 * start, 3 images, 4 done, 11 init complete).
 */
public class b_2 {
    private int state;

    public int a() {
        return state;
    }

    public void b(int state) {
        this.state = state;
    }
}
