package app.device.dispatch;

import app.util.DfuLog;

/**
 * Reports a GATT service discovery or set-up that failed.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report() {
        DfuLog.error("GATT services could not be discovered or set up");
    }
}
