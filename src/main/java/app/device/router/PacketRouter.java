package app.device.router;

import callback.NotificationListener;

/**
 * Holds the listener the band's events are forwarded to while routing is on. The events come
 * with the reply decoding; here routing is only switched on and off.
 */
public final class PacketRouter {
    private static final PacketRouter INSTANCE = new PacketRouter();

    private NotificationListener listener;

    private PacketRouter() {
    }

    public static PacketRouter getInstance() {
        return INSTANCE;
    }

    /**
     * start(false, …) is the same as stop().
     */
    public synchronized void start(boolean enabled, NotificationListener notificationListener) {
        if (!enabled) {
            stop();
            return;
        }
        listener = notificationListener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public synchronized void stop() {
        NotificationListener l = listener;
        listener = null;
        if (l != null) {
            l.onStop();
        }
    }
}
