/*
 * Sends each message to android.util.Log under one shared tag, at the level named by the method.
 */
package app.util;

import android.util.Log;

/**
 * 蓝牙与升级流程的日志.
 */
public class DfuLog {
    private static final String TAG = "DfuLog";

    private DfuLog() {
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Logs at verbose level, below debug.
     */
    public static void log(String msg) {
        Log.v(TAG, msg);
    }
}
