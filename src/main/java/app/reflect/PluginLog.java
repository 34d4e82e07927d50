/*
 * Sends SDK messages to android.util.Log under the tag "PluginSDK"; only debug checks the volatile
 * enabled flag, which any thread may change, while error, info and warn always log.
 */
package app.reflect;

import android.util.Log;

/**
 * SDK 内部轻量日志封装（统一 TAG 与级别）。
 */
final class PluginLog {

    static final String TAG = "PluginSDK";

    /**
     * 是否输出 debug 日志；其他级别始终输出。
     */
    static volatile boolean enabled = true;

    private PluginLog() {
    }

    static void debug(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    static void error(String msg) {
        Log.e(TAG, msg);
    }

    static void errorWithCause(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    static void info(String msg) {
        Log.i(TAG, msg);
    }

    static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
