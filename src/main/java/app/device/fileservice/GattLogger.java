package app.device.fileservice;

import app.util.DfuLog;

/**
 * Logs a band without the file service.
 */
public final class GattLogger {
    private GattLogger() {
    }

    public static void log() {
        DfuLog.info("file service not found");
    }
}
