package app.device.bluetooth.event.services;

import app.util.DfuLog;

/**
 * Logs a band without the event service.
 */
public final class ServiceLogger {
    private ServiceLogger() {
    }

    public static void log() {
        DfuLog.info("event service not found");
    }
}
