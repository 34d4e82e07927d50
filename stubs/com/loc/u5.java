package com.loc;

/**
 * Stand-in for the location SDK's obfuscated debug switch (class com.loc.u5, not served).
 * Only the one call ConfigHolder.setDebugMode makes: it keeps the debug flag.
 */
public class u5 {

    private static volatile boolean debug;

    public static void t(boolean d) {
        debug = d;
    }
}
